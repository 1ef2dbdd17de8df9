/*
 * Coroutine body that runs a ListLoadTask: invoke calls load directly, without suspending, and
 * returns Unit when it ends.
 */
package pbl;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import listload.ListLoadTask;

/** The coroutine body that runs the list loader. */
public final class ListLoadJob implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final ListLoadTask task;

    public ListLoadJob(ListLoadTask task, Continuation<?> completion) {
        this.task = task;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // load blocks through the download and the file writes, holding the coroutine's thread
        // until they finish.
        task.load();
        return Unit.INSTANCE;
    }
}
