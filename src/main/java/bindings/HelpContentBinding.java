/*
 * Holds a help screen's button and text view, both set once when built and never changed.
 */
package bindings;

import android.widget.Button;
import android.widget.TextView;

public final class HelpContentBinding {
    public final Button button;
    public final TextView text;

    public HelpContentBinding(Button button, TextView text) {
        this.button = button;
        this.text = text;
    }
}
