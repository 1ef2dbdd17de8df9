/*
 * Posts a one-off alert for a screened call from the start intent's extras, then stops at once.
 * The alert stays on screen because the service detaches it before stopping.
 */
package callfilter.app.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import callfilter.app.ru.R;

import notifications.NotificationHelper;

/** Shows the passive-mode alert for a call: its reason (text), 1 block or 5 allow (type), the list (who). */
public final class AlertService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Makes sure the channel exists before the builder refers to it, because on Android 8 and
        // later a notification posted to a missing channel isn't shown.
        new NotificationHelper(this, false, 0).prepare();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NotificationHelper.CHANNEL);
        // Type 1 gets the block icon; any other type gets the allow icon, including a missing
        // extra, which reads as 0.
        builder.setSmallIcon(intent.getIntExtra("type", 0) == 1 ? R.drawable.ic_negative : R.drawable.ic_positive);
        builder.setContentTitle(intent.getStringExtra("text"));
        builder.setContentText(intent.getStringExtra("who"));
        startForeground(55, builder.build());
        // DETACH keeps notification 55 shown after the service ends.
        stopForeground(STOP_FOREGROUND_DETACH);
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
