// Stand-in for androidx ActionBar: the platform's action bar.
package androidx.appcompat.app;

/**
 * Wraps the platform bar, unlike androidx's abstract ActionBar.
 */
public final class ActionBar {
    private final android.app.ActionBar actionBar;

    public ActionBar(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void setDisplayHomeAsUpEnabled(boolean enabled) {
        actionBar.setDisplayHomeAsUpEnabled(enabled);
    }

    public void setDisplayShowHomeEnabled(boolean enabled) {
        actionBar.setDisplayShowHomeEnabled(enabled);
    }
}
