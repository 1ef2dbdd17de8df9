/*
 * Button handler of the help screen for older Android versions: index 0 opens the default-apps
 * settings, and any other index asks the system to make this app the default phone app.
 */
package listeners;

import android.content.Intent;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.view.View;

import callfilter.app.HelpDefaultApp79;

/** 0 opens the default-apps settings; 1 asks to become the default phone app. */
public final class HelpApp79ClickListener implements View.OnClickListener {
    private final HelpDefaultApp79 activity;
    private final int index;

    public HelpApp79ClickListener(HelpDefaultApp79 activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        if (index == 0) {
            activity.startActivity(new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS));
        } else {
            Intent intent = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER);
            // The package name tells the system which app to offer. The user's choice isn't
            // reported back, because startActivity returns no result.
            intent.putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, activity.getPackageName());
            activity.startActivity(intent);
        }
    }
}
