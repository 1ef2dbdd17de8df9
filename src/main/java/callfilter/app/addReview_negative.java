package callfilter.app;

import android.app.Activity;
import android.os.Bundle;

import database.CallDbHelper;

/** The question notification's "block": puts the number on the black list. */
public final class addReview_negative extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new CallDbHelper(this, 1).addToList(getIntent().getStringExtra("phone"), 1);
        finish();
    }
}
