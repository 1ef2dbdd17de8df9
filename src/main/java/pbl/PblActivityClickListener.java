/*
 * Button handler of the custom-list screen: index 2 starts loading the list named by the text
 * field's current text, 0 opens the lists page, and any other index opens the lists help page.
 */
package pbl;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import callfilter.app.PblActivity;
import callfilter.app.ru.R;

/** 0 and 1 open the service's pages; 2 loads the list named in the text field. */
public final class PblActivityClickListener implements View.OnClickListener {
    private final PblActivity activity;
    private final int index;

    public PblActivityClickListener(PblActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        if (index == 2) {
            activity.startListLoad(activity.binding.editTextText.getText().toString());
        } else {
            String page = activity.getString(index == 0 ? R.string.listsUrl : R.string.listsHelpUrl);
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(page)));
        }
    }
}
