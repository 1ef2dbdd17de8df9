/*
 * Holds a fragment layout's root view and its one button, both set once at construction.
 */
package bindings;

import android.view.View;
import android.widget.Button;

public final class FragmentSecondBinding {
    public final View root;
    public final Button button;

    public FragmentSecondBinding(View root, Button button) {
        this.root = root;
        this.button = button;
    }
}
