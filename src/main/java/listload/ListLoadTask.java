package listload;

import activitybinding.PblBinding;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import callfilter.app.PblActivity;
import callfilter.app.ru.R;

import java.io.FileWriter;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a custom list from the lookup server into NAME.txt (its lines, NUMBER;CATEGORY) and
 * NAME_index.txt (how many lines the list has), then shows the new state on the screen.
 */
public final class ListLoadTask {
    private final Context context;
    private final String name;
    private final PblActivity activity;

    public ListLoadTask(Context context, String name, PblActivity activity, PblBinding binding) {
        this.context = context;
        this.name = name;
        this.activity = activity;
    }

    public void load() {
        SharedPreferences settings = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        String key = context.getSharedPreferences("Security", Context.MODE_PRIVATE).getString("key", "");
        String url = settings.getString("apiUrl", context.getString(R.string.apiUrl)) + "list/" + Uri.encode(name) + "?id=" + Uri.encode(key);
        int status = 2;
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (response.code() == 200) {
                String list = response.body().string();
                String path = context.getFilesDir().toString() + "/" + name;
                try (FileWriter writer = new FileWriter(path + ".txt")) {
                    writer.write(list);
                }
                try (FileWriter writer = new FileWriter(path + "_index.txt")) {
                    writer.write(list.isEmpty() ? "0" : String.valueOf(list.split("\n").length));
                }
                status = 1;
            }
        } catch (IOException | IllegalArgumentException e) {
            // no answer or no such address: the status stays 2, shown as an error
        }
        activity.saveListState(name, status);
        activity.runOnUiThread(activity::refreshStatus);
    }
}
