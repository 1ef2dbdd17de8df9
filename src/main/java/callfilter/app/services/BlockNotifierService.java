/*
 * A scheduled job that reports a blocked call. It builds a report URL from the job's extras and
 * stored settings, sends it on a worker thread and ends the job whatever the outcome.
 */
package callfilter.app.services;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.net.Uri;
import android.os.PersistableBundle;

import callfilter.app.ru.R;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Reports a blocked call (phone, timestamp) to the lookup server, then finishes. */
public final class BlockNotifierService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        PersistableBundle extras = params.getExtras();
        // The server base comes from the apiUrl setting, or else the app's default. Phone and key
        // are URL-encoded, and a missing timestamp extra becomes 0.
        String url = getSharedPreferences("Settings", MODE_PRIVATE).getString("apiUrl", getString(R.string.apiUrl))
                + "report?phone=" + Uri.encode(extras.getString("phone")) + "&timestamp=" + extras.getInt("timestamp")
                + "&id=" + Uri.encode(getSharedPreferences("Security", MODE_PRIVATE).getString("key", ""));
        // JobService callbacks run on the main thread, so the request gets its own thread.
        // Returning true keeps the job open until jobFinished.
        new Thread(() -> {
            try {
                new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().close();
            } catch (IOException | IllegalArgumentException e) {
                // the report is lost, as a call of checkOnline's would be
            }
            // false means the job isn't rescheduled, even when the report failed.
            jobFinished(params, false);
        }).start();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
