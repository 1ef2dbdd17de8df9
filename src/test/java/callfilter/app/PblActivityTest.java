/*
 * Exercises the list-loading screen against a local LookupServer. Before each test, a temporary
 * data directory gets one list file, the server starts, and the shared "Settings" preferences
 * point apiUrl at it; the server is stopped after each test. load() opens the screen, types a list
 * name and presses the load button. Because the result can arrive later, awaitStatus polls the
 * status text while running the main looper. The tests cover a successful load and its files, a
 * list the server lacks, clearing the name, the three switches, opening the screen from a link,
 * and the screen's links and up button.
 */
package callfilter.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import callfilter.app.ru.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import lookupserver.LookupServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class PblActivityTest {
    private LookupServer server;
    private SharedPreferences settings;

    @Before
    public void startServer() throws Exception {
        Path data = Files.createTempDirectory("lookup");
        Files.createDirectories(data.resolve("lists"));
        Files.writeString(data.resolve("lists/friends.txt"), "12025550102;1\n12025550103;2\n12025550104;1\n");
        // Passing 0 and then reading port() lets the URL use whatever port the server ended up on.
        server = new LookupServer(0, data);
        // The screen keeps its state in this same preferences file, so tests can assert on the
        // stored keys directly.
        settings = RuntimeEnvironment.getApplication().getSharedPreferences("Settings", Context.MODE_PRIVATE);
        settings.edit().putString("apiUrl", "http://127.0.0.1:" + server.port() + "/int-api/").commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static String status(PblActivity activity) {
        return ((TextView) activity.findViewById(R.id.textStatus)).getText().toString();
    }

    private static void awaitStatus(PblActivity activity, int text) throws InterruptedException {
        // Polls up to 200 times, 25 ms apart, for about five seconds in all, running queued
        // main-looper work each round so results posted back reach the view; if the text never
        // matches, the final assertEquals reports the last one seen.
        for (int i = 0; i < 200 && !status(activity).equals(activity.getString(text)); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(activity.getString(text), status(activity));
    }

    private static PblActivity load(String name) throws InterruptedException {
        PblActivity activity = Robolectric.setupActivity(PblActivity.class);
        ((EditText) activity.findViewById(R.id.editTextText)).setText(name);
        activity.findViewById(R.id.loadList).performClick();
        return activity;
    }

    @Test
    public void loadingAListWritesItsFilesAndSurvivesARestart() throws Exception {
        PblActivity activity = load("friends");
        awaitStatus(activity, R.string.loaded_and_enabled);
        File dir = activity.getFilesDir();
        assertEquals("12025550102;1\n12025550103;2\n12025550104;1\n", Files.readString(new File(dir, "friends.txt").toPath()));
        // The index file holds the number of entries: the three lines of friends.txt give "3".
        assertEquals("3", Files.readString(new File(dir, "friends_index.txt").toPath()));
        String date = ((TextView) activity.findViewById(R.id.textStatus2)).getText().toString();
        // The load time is shown in the form dd.dd.yyyy hh:mm.
        assertTrue(date.matches("\\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d"));

        // A second, fresh activity must restore status, list name and date purely from what the
        // first one stored.
        PblActivity again = Robolectric.setupActivity(PblActivity.class);
        assertEquals(activity.getString(R.string.loaded_and_enabled), status(again));
        assertEquals("friends", ((EditText) again.findViewById(R.id.editTextText)).getText().toString());
        assertEquals(date, ((TextView) again.findViewById(R.id.textStatus2)).getText().toString());
    }

    @Test
    public void aListTheServerLacksShowsTheError() throws Exception {
        awaitStatus(load("strangers"), R.string.error);
        // A failed load leaves clStatus at 2.
        assertEquals(2, settings.getInt("clStatus", 0));
    }

    @Test
    public void anEmptyNameTurnsTheListOffAndDeletesItsFiles() throws Exception {
        awaitStatus(load("friends"), R.string.loaded_and_enabled);
        // No wait is needed here: with an empty name the status is set before load() returns.
        PblActivity activity = load("");
        assertEquals(activity.getString(R.string.disabled) + " (" + activity.getString(R.string.empty_list_name) + ")", status(activity));
        assertFalse(new File(activity.getFilesDir(), "friends.txt").exists());
        assertFalse(new File(activity.getFilesDir(), "friends_index.txt").exists());
        assertEquals("", settings.getString("clName", null));
        for (int id : new int[]{R.id.switchAutoUpdate, R.id.switchOnline, R.id.switchOffline}) {
            assertFalse(((CompoundButton) activity.findViewById(id)).isChecked());
        }
        // Reading with defaults of true proves each key was stored as false rather than left
        // absent.
        assertFalse(settings.getBoolean("clAuto", true) || settings.getBoolean("clOnline", true) || settings.getBoolean("clOffline", true));
    }

    @Test
    public void switchesAreStoredAndRestored() {
        PblActivity activity = Robolectric.setupActivity(PblActivity.class);
        int[] switches = {R.id.switchAutoUpdate, R.id.switchOnline, R.id.switchOffline};
        String[] keys = {"clAuto", "clOnline", "clOffline"};
        for (int i = 0; i < switches.length; i++) {
            // Each switch must be saved under its key as soon as it is clicked; assertTrue after a
            // single click means each one starts off.
            activity.findViewById(switches[i]).performClick();
            assertTrue(keys[i], settings.getBoolean(keys[i], false));
        }
        PblActivity again = Robolectric.setupActivity(PblActivity.class);
        for (int id : switches) {
            assertTrue(((CompoundButton) again.findViewById(id)).isChecked());
        }
    }

    @Test
    public void aSetLinkLoadsItsList() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://lookup.example/lists/set?id=friends"));
        // The manifest must route this link to PblActivity; the list name to load comes from the
        // id query parameter.
        assertEquals(PblActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        PblActivity activity = Robolectric.buildActivity(PblActivity.class, link).setup().get();
        awaitStatus(activity, R.string.loaded_and_enabled);
        assertEquals("friends", settings.getString("clName", null));
        assertTrue(new File(activity.getFilesDir(), "friends_index.txt").exists());
    }

    @Test
    public void textsOpenTheServicePagesAndUpFinishes() {
        PblActivity activity = Robolectric.setupActivity(PblActivity.class);
        activity.findViewById(R.id.textView50).performClick();
        assertEquals("https://lookup.example/lists", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.textView51).performClick();
        assertEquals("https://lookup.example/lists/help", shadowOf(activity).getNextStartedActivity().getDataString());
        // Selects the home item directly, as the action bar's up button would.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }
}
