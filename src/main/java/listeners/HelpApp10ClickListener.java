/*
 * Button handler of the Android 10 help screen: index 0 opens the system's default-apps settings,
 * and any other index asks the user for the call-screening role.
 */
package listeners;

import android.app.role.RoleManager;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import callfilter.app.HelpDefaultApp10;

/** 0 opens the default-apps settings; 1 asks for the call-screening role. */
public final class HelpApp10ClickListener implements View.OnClickListener {
    private final HelpDefaultApp10 activity;
    private final int index;

    public HelpApp10ClickListener(HelpDefaultApp10 activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        if (index == 0) {
            activity.startActivity(new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS));
        } else {
            // RoleManager exists from Android 10 (API 29) on. The user's answer comes back to the
            // activity's onActivityResult with request code 1.
            RoleManager roleManager = activity.getSystemService(RoleManager.class);
            activity.startActivityForResult(roleManager.createRequestRoleIntent(RoleManager.ROLE_CALL_SCREENING), 1);
        }
    }
}
