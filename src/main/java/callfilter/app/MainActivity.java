/*
 * Launcher screen: each button starts the screen at the same index of SCREENS, so BUTTONS and
 * SCREENS must keep the same length and order.
 */
package callfilter.app;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import callfilter.app.ru.R;

/** The launcher: a button for each of the app's screens. */
public final class MainActivity extends AppCompatActivity {
    private static final int[] BUTTONS = {R.id.buttonSecurity, R.id.buttonPbl, R.id.buttonHelp10, R.id.buttonHelp79, R.id.buttonPrivacy};
    private static final Class<?>[] SCREENS = {DisableSecurityActivity.class, PblActivity.class, HelpDefaultApp10.class, HelpDefaultApp79.class, HelpPrivacy.class};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int i = 0; i < BUTTONS.length; i++) {
            // Copied into a local so that each lambda captures this pass's class, since the loop
            // index isn't effectively final.
            Class<?> screen = SCREENS[i];
            findViewById(BUTTONS[i]).setOnClickListener(view -> startActivity(new Intent(this, screen)));
        }
    }
}
