/*
 * Checks the three help screens, each set up as a real activity under Robolectric. Each screen's
 * text is compared with its string resource. The click() helper presses a view and returns the
 * next activity intent the shadow recorded, so each link's action or data can be asserted. Both
 * default-app screens open the default-app settings. One then asks for the call-screening role and
 * the other for the default-dialer change. The privacy screen opens two web pages, and its button
 * finishes it.
 */
package callfilter.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.role.RoleManager;
import android.content.Intent;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.widget.TextView;

import callfilter.app.ru.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpScreensTest {

    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Each call takes the intent off the shadow's queue; it is null if the click started
        // nothing, so a following getAction() would throw rather than fail an assertion.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void helpDefaultApp10OpensSettingsAndAsksForTheScreeningRole() {
        HelpDefaultApp10 activity = Robolectric.setupActivity(HelpDefaultApp10.class);
        assertEquals(activity.getString(R.string.sHelp10Text), ((TextView) activity.findViewById(R.id.textView6)).getText().toString());
        assertEquals(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS, click(activity, R.id.textView7).getAction());
        // The role request is started for a result, so it is read from the for-result queue
        // instead of through click().
        activity.findViewById(R.id.button24).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RoleManager.ROLE_CALL_SCREENING, request.getStringExtra(Intent.EXTRA_ROLE_NAME));
    }

    @Test
    public void helpDefaultApp79OpensSettingsAndAsksToBeThePhoneApp() {
        HelpDefaultApp79 activity = Robolectric.setupActivity(HelpDefaultApp79.class);
        assertEquals(activity.getString(R.string.sHelp79Text), ((TextView) activity.findViewById(R.id.textView8)).getText().toString());
        assertEquals(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS, click(activity, R.id.textView9).getAction());
        Intent dialer = click(activity, R.id.button25);
        assertEquals(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER, dialer.getAction());
        // The dialer-change intent must carry this app's own package name as the package to become
        // default.
        assertEquals(activity.getPackageName(), dialer.getStringExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME));
    }

    @Test
    public void helpPrivacyOpensItsPagesAndCloses() {
        HelpPrivacy activity = Robolectric.setupActivity(HelpPrivacy.class);
        assertEquals("https://lookup.example/privacy", click(activity, R.id.textView3).getDataString());
        assertEquals("https://lookup.example/terms", click(activity, R.id.textView5).getDataString());
        activity.findViewById(R.id.button23).performClick();
        assertTrue(activity.isFinishing());
    }
}
