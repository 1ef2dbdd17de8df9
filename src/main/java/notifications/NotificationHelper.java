package notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import callfilter.app.ru.R;

import database.CallRecord;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

/**
 * The blocked-call notification and the offline custom list. For the HTTP client it is also the
 * name resolution, through the system's resolver.
 */
public final class NotificationHelper implements Dns {
    public static final String CHANNEL = "Blocked";

    private final Context context;

    public NotificationHelper(Context context, boolean silent, int kind) {
        this.context = context;
    }

    public NotificationHelper(Context context, int kind) {
        this.context = context;
    }

    /** Creates the channel of the blocked-call notification. */
    public void prepare() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL, context.getString(R.string.sChannelBlocked), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public void notifyBlocked(String phone, String text) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL);
        builder.setSmallIcon(R.drawable.ic_negative);
        builder.setContentTitle(phone);
        builder.setContentText(text);
        builder.setAutoCancel(true);
        context.getSystemService(NotificationManager.class).notify(22, builder.build());
    }

    /**
     * The number in the custom list that PblActivity loaded: NAME_index.txt holds how many lines
     * NAME.txt has, each NUMBER;CATEGORY. A match is marked as the online lookup marks one (type 7
     * blocks, 8 allows, comment the list's name); type 0 when the number isn't on the list.
     */
    public CallRecord lookupOffline(String phone, String listName) {
        String number = phone.startsWith("+") ? phone.substring(1) : phone;
        File dir = context.getFilesDir();
        try (BufferedReader index = new BufferedReader(new FileReader(new File(dir, listName + "_index.txt")));
             BufferedReader list = new BufferedReader(new FileReader(new File(dir, listName + ".txt")))) {
            int count = Integer.parseInt(index.readLine().trim());
            String line;
            for (int i = 0; i < count && (line = list.readLine()) != null; i++) {
                String[] entry = line.split(";");
                if (entry.length == 2 && entry[0].equals(number)) {
                    return new CallRecord(phone, "", listName, entry[1].equals("1") ? "7" : "8", entry[1] + "99");
                }
            }
        } catch (IOException | RuntimeException e) {
            // no list files, or not whole: the number is not on the list
        }
        return new CallRecord(phone, "", "", "0", "0");
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        return Dns.SYSTEM.lookup(hostname);
    }
}
