/*
 * Button handler of the privacy screen: index 2 closes it, 0 opens the privacy-policy address, and
 * any other index opens the terms, each in whatever app handles that link.
 */
package listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import callfilter.app.HelpPrivacy;
import callfilter.app.ru.R;

/** 0 opens the privacy policy, 1 the terms; 2 closes the screen. */
public final class HelpPrivacyClickListener implements View.OnClickListener {
    private final HelpPrivacy activity;
    private final int index;

    public HelpPrivacyClickListener(HelpPrivacy activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        if (index == 2) {
            // Ends this screen and returns to the one below it.
            activity.finish();
        } else {
            String page = activity.getString(index == 0 ? R.string.privacyUrl : R.string.termsUrl);
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(page)));
        }
    }
}
