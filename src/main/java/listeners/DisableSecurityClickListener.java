package listeners;

import android.view.View;

import callfilter.app.DisableSecurityActivity;

/** Turns protection off for the period of button index 0 to 4. */
public final class DisableSecurityClickListener implements View.OnClickListener {
    // 15 minutes, 1 hour, 3 hours, 8 hours, 24 hours, in milliseconds
    private static final long[] PERIODS = {15 * 60_000L, 60 * 60_000L, 3 * 60 * 60_000L, 8 * 60 * 60_000L, 24 * 60 * 60_000L};

    private final DisableSecurityActivity activity;
    private final int index;

    public DisableSecurityClickListener(DisableSecurityActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        activity.disableSecurityFor(PERIODS[index]);
    }
}
