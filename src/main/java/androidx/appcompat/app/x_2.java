package androidx.appcompat.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.Color;

/** The "Questions" and "Errors" notification channels of the screening service. */
public final class x_2 {

    /** Start of a channel's set-up; the platform needs nothing here. */
    public static void h() {
    }

    public static NotificationChannel b() {
        return new NotificationChannel("Questions", "Questions", NotificationManager.IMPORTANCE_HIGH);
    }

    public static void k(NotificationChannel channel) {
        channel.setDescription("Questions about unknown numbers");
        channel.enableLights(true);
        channel.setLightColor(Color.RED);
    }

    public static NotificationChannel x() {
        return new NotificationChannel("Errors", "Errors", NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static void y(NotificationChannel channel) {
        channel.setDescription("Errors of the number databases");
    }
}
