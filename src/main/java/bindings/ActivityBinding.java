package bindings;

import android.view.View;

/** An activity's root view and the binding of its content; kind tells the screens apart. */
public final class ActivityBinding {
    public final View root;
    public final Object content;

    public ActivityBinding(View root, int kind, Object content) {
        this.root = root;
        this.content = content;
    }
}
