package actionbar;

import android.app.ActionBar;

/** The screen's action bar, as the activities use it. */
public final class SupportActionBar {
    private final ActionBar actionBar;

    public SupportActionBar(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void setHomeAsUpEnabled(boolean enabled) {
        actionBar.setDisplayHomeAsUpEnabled(enabled);
    }

    public void showHomeButton() {
        actionBar.setDisplayShowHomeEnabled(true);
    }
}
