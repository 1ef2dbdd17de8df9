package holders;

import android.widget.Button;
import android.widget.TextView;

/** The privacy screen's button and two texts; kind tells the screens apart. */
public final class HelpPrivacyContentBinding {
    public final Button button23;
    public final TextView textView3;
    public final TextView textView5;

    public HelpPrivacyContentBinding(Button button23, TextView textView3, TextView textView5, int kind) {
        this.button23 = button23;
        this.textView3 = textView3;
        this.textView5 = textView5;
    }
}
