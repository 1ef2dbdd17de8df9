/*
 * Switch handler of the custom-list screen: index 0 passes the new state to setAutoUpdate, 1
 * passes it to setOfflineMode, and any other index stores it as the clOffline setting.
 */
package pbl;

import android.content.Context;
import android.widget.CompoundButton;

import callfilter.app.PblActivity;

/** 0 the auto update, 1 the online use, 2 the offline use of the custom list. */
public final class PblActivitySwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final PblActivity activity;
    private final int index;

    public PblActivitySwitchListener(PblActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (index == 0) {
            activity.setAutoUpdate(checked);
        } else if (index == 1) {
            activity.setOfflineMode(checked);
        } else {
            // apply saves in the background, so the handler returns before the value is on disk.
            activity.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().putBoolean("clOffline", checked).apply();
        }
    }
}
