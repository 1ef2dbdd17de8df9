/*
 * Robolectric tests of the launcher and the disable-protection screen. The first test clicks every
 * launcher button and checks which screen each one opens. The second clicks each period button and
 * checks the saved end time, the toast and the return to the launcher.
 */
package callfilter.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;


import callfilter.app.ru.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DisableSecurityActivityTest {

    @Test
    public void launcherReachesEveryScreen() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        int[] buttons = {R.id.buttonSecurity, R.id.buttonPbl, R.id.buttonHelp10, R.id.buttonHelp79, R.id.buttonPrivacy};
        List<Class<? extends Activity>> screens = Arrays.asList(DisableSecurityActivity.class, PblActivity.class, HelpDefaultApp10.class, HelpDefaultApp79.class, HelpPrivacy.class);
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // getNextStartedActivity takes the intent off the shadow's queue, so each pass sees
            // only its own button's intent.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens.get(i).getName(), started.getComponent().getClassName());
            // Starting the screen with that intent checks that it gets through setup without
            // throwing.
            Robolectric.buildActivity(screens.get(i), started).setup();
        }
    }

    @Test
    public void eachButtonTurnsProtectionOffForItsPeriod() {
        ActivityController<DisableSecurityActivity> controller = Robolectric.buildActivity(DisableSecurityActivity.class).setup();
        DisableSecurityActivity activity = controller.get();
        int[] buttons = {R.id.button27, R.id.button28, R.id.button29, R.id.button30, R.id.button31};
        long[] minutes = {15, 60, 180, 480, 1440};
        for (int i = 0; i < buttons.length; i++) {
            // Read before the click, so the check brackets the time the click itself takes.
            long before = System.currentTimeMillis();
            ((Button) activity.findViewById(buttons[i])).performClick();
            long disable = activity.getSharedPreferences("Settings", Context.MODE_PRIVATE).getLong("disable", 0);
            // Example: the third button, 180 minutes, needs disable between before + 10,800,000 ms
            // and the current time + 10,800,000 ms.
            assertTrue(disable >= before + minutes[i] * 60_000 && disable <= System.currentTimeMillis() + minutes[i] * 60_000);
            assertEquals(activity.getString(R.string.sDisableSecurityToast), ShadowToast.getTextOfLatestToast());
            // Each click also starts MainActivity.
            assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // The action bar's home item must finish the screen.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }
}
