package callfilter.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import database.CallDbHelper;

/** The question notification's "don't block": puts the number on the white list. */
public final class AddBWfromNotification extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("addWhiteList".equals(intent.getStringExtra("action"))) {
            new CallDbHelper(context, 1).addToList(intent.getStringExtra("phone"), 2);
        }
    }
}
