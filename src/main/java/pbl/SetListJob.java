/*
 * Coroutine body that makes a given name the custom list and loads it. It posts the field update
 * and the load start to the UI thread, then returns Unit without waiting for them.
 */
package pbl;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import callfilter.app.PblActivity;

/** The coroutine body for a /set?id=NAME link: NAME becomes the list and is loaded. */
public final class SetListJob implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final PblActivity activity;
    private final String id;

    public SetListJob(PblActivity activity, String id, Continuation<?> completion) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // Views may be touched only on the UI thread, so both steps run there, the field first so
        // that it already shows the name being loaded.
        activity.runOnUiThread(() -> {
            activity.binding.editTextText.setText(id);
            activity.startListLoad(id);
        });
        return Unit.INSTANCE;
    }
}
