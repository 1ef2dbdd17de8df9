/*
 * Holds the five buttons of the disable-protection screen; the test expects buttons 27 to 31 to
 * turn protection off for 15 minutes, 1, 3, 8 and 24 hours.
 */
package bindings;

import android.widget.Button;

public final class ContentSecurityBinding {
    public final Button button27;
    public final Button button28;
    public final Button button29;
    public final Button button30;
    public final Button button31;

    public ContentSecurityBinding(Button button27, Button button28, Button button29, Button button30, Button button31) {
        this.button27 = button27;
        this.button28 = button28;
        this.button29 = button29;
        this.button30 = button30;
        this.button31 = button31;
    }
}
