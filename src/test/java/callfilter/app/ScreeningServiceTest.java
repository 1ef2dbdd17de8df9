/*
 * Runs ScreeningService's onScreenCall for built incoming or outgoing calls and checks its
 * response, notifications, call log, block counter, jobs and started services. A shadow records
 * every CallResponse given to respondToCall, and a stub provider serves one contact. Before each
 * test a LookupServer serves numbers.txt and a friends list from a temporary directory, with
 * apiUrl pointing at it. screen() builds the call details, runs the service, drains the main
 * looper and returns the first response. Settings changed within a test stay in place for the
 * later screens of that test, and serverDown() points apiUrl at port 1 so that lookups fail and
 * local data has to decide.
 */
package callfilter.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telecom.Call;
import android.telecom.CallScreeningService;
import android.telecom.CallScreeningService.CallResponse;
import android.view.ViewGroup;
import android.widget.TextView;

import callfilter.app.ru.R;
import callfilter.app.services.AlertService;
import callfilter.app.services.BlockNotifierService;
import callfilter.app.services.ScreeningService;

import database.CallDbHelper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import lookupserver.LookupServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.CallDetailsBuilder;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreeningServiceTest.Responses.class)
public class ScreeningServiceTest {
    /**
     * These numbers match entries in numbers.txt or the friends list written in startServer, which
     * store them without the plus; UNKNOWN is in neither.
     */
    private static final String SPAM = "+12025550100";
    private static final String SURVEY = "+12025550101";
    private static final String LISTED_BLOCK = "+12025550102";
    private static final String LISTED_ALLOW = "+12025550103";
    private static final String LISTED_BLOCK2 = "+12025550112";
    private static final String UNKNOWN = "+12025550109";
    private static final String SPAM2 = "+12025550110";

    /** Every response in order: the platform takes the first. */
    @Implements(CallScreeningService.class)
    public static class Responses {
        /**
         * Static so the test and the shadow instance the runner creates share one list; screen()
         * clears it before each call.
         */
        static final List<CallResponse> given = new ArrayList<>();

        @Implementation
        protected void respondToCall(Call.Details details, CallResponse response) {
            given.add(response);
        }
    }

    /** The contacts: one number. */
    public static class Contacts extends ContentProvider {
        static String number;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor gets one row only when the lookup URI ends with the stored number, so
            // that number counts as a contact and every other number does not.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getLastPathSegment().equals(number)) {
                cursor.addRow(new Object[]{1, number, "Friend"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences settings = app.getSharedPreferences("Settings", Context.MODE_PRIVATE);
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);
    private Path data;
    private LookupServer server;

    @Before
    public void startServer() throws Exception {
        data = Files.createTempDirectory("lookup");
        Files.createDirectories(data.resolve("lists"));
        Files.writeString(data.resolve("numbers.txt"), "12025550100;1\n12025550101;3\n12025550110;1\n");
        Files.writeString(data.resolve("lists/friends.txt"), "12025550102;1\n12025550103;2\n12025550112;1\n");
        server = new LookupServer(0, data);
        settings.edit().putString("apiUrl", "http://127.0.0.1:" + server.port() + "/int-api/").commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void serverDown() {
        settings.edit().putString("apiUrl", "http://127.0.0.1:1/int-api/").commit();
    }

    private void set(String key, boolean value) {
        settings.edit().putBoolean(key, value).commit();
    }

    private CallResponse screen(String number, int direction) {
        // A new service is set up for every call, so anything carried from one call to the next
        // lives in preferences, the database, files or the notification manager.
        ScreeningService service = Robolectric.setupService(ScreeningService.class);
        CallDetailsBuilder details = CallDetailsBuilder.newBuilder().setCallDirection(direction);
        // A null number leaves the handle unset, which models a hidden caller.
        if (number != null) {
            details.setHandle(Uri.parse("tel:" + number));
        }
        Responses.given.clear();
        service.onScreenCall(details.build());
        // Work the service posts to the main thread has run before the response is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Throws IndexOutOfBoundsException if the service gave no response at all.
        return Responses.given.get(0);
    }

    private CallResponse screen(String number) {
        return screen(number, Call.Details.DIRECTION_INCOMING);
    }

    private static void assertRejected(CallResponse response) {
        // A rejected call must be both disallowed and rejected; a silenced call, as in
        // passiveAndMuteModes, is not rejected.
        assertTrue(response.getDisallowCall() && response.getRejectCall());
    }

    private static void assertAllowed(CallResponse response) {
        assertFalse(response.getDisallowCall());
    }

    private String blockedText() {
        // Null when no notification with id 22 is present, which lets tests assert that no notice
        // was posted.
        Notification blocked = shadowOf(notifications).getNotification(22);
        return blocked == null ? null : blocked.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private int loggedCalls(String phone, int repeat) {
        // The database is opened and closed for each count, so each count sees the rows written by
        // the screens before it.
        try (SQLiteDatabase db = new CallDbHelper(app, 2).getReadableDatabase(); Cursor c = db.rawQuery(
                "SELECT * FROM Calls WHERE phone = ? AND repeat = ?", new String[]{phone, String.valueOf(repeat)})) {
            return c.getCount();
        }
    }

    private int blockCounter() {
        return app.getSharedPreferences("Main", Context.MODE_PRIVATE).getInt("blockCounter", 0);
    }

    @Test
    public void outgoingCallsAndProtectionOffPassUnscreened() {
        assertAllowed(screen(SPAM, Call.Details.DIRECTION_OUTGOING));
        // A disable time one minute ahead turns protection off: the call passes, nothing is logged
        // and no service starts.
        settings.edit().putLong("disable", System.currentTimeMillis() + 60_000).commit();
        assertAllowed(screen(SPAM));
        assertEquals(0, loggedCalls(SPAM, 0));
        assertNull(shadowOf(app).getNextStartedService());

        set("hybridMode", true);
        // With hybridMode also on, the call still passes, but AlertService is started with the
        // category text of SPAM's server entry.
        assertAllowed(screen(SPAM));
        Intent alert = shadowOf(app).getNextStartedService();
        assertEquals(AlertService.class.getName(), alert.getComponent().getClassName());
        assertEquals(app.getString(R.string.sCat_1), alert.getStringExtra("text"));
    }

    @Test
    public void hiddenNumbersAreRejectedUnlessAllowed() {
        String hidden = app.getString(R.string.hiddenNum);
        // By default a call without a number is rejected, notified with the hidden-number text and
        // logged under that text.
        assertRejected(screen(null));
        assertEquals(hidden, blockedText());
        assertEquals(1, loggedCalls(hidden, 0));

        set("blockHiddenSet", false);
        // With blockHiddenSet off the next hidden call passes, but it is still logged, giving two
        // rows.
        assertAllowed(screen(null));
        assertEquals(2, loggedCalls(hidden, 0));
    }

    @Test
    public void personalListsDecide() {
        // List type 1 rejects and type 2 allows, and the personal list is applied ahead of the
        // server: SPAM passes here although the server would reject it.
        new CallDbHelper(app, 1).addToList(UNKNOWN, 1);
        new CallDbHelper(app, 1).addToList(SPAM, 2);
        assertRejected(screen(UNKNOWN));
        assertEquals(app.getString(R.string.sScreenBlackList), blockedText());
        assertEquals(1, loggedCalls(UNKNOWN, 0));
        assertAllowed(screen(SPAM));
    }

    @Test
    public void contactModes() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Contacts.number = SPAM;
        set("ignoreContacts", true);
        // With ignoreContacts, a number that is a contact passes and nothing is counted as
        // blocked.
        assertAllowed(screen(SPAM));
        assertEquals(0, blockCounter());

        set("expectContacts", true);
        // With expectContacts every non-contact is rejected, SURVEY included although the server
        // allows it, and that one block is counted.
        assertAllowed(screen(SPAM));
        assertRejected(screen(SURVEY));
        assertEquals(app.getString(R.string.sBlockAllExpectContacts), blockedText());
        assertEquals(1, blockCounter());
    }

    @Test
    public void theLookupServerDecidesAndMarksListMatches() {
        // SPAM's server entry rejects it and SURVEY's allows it; LISTED_BLOCK passes because the
        // friends list is not consulted until clOnline and clName are set.
        assertRejected(screen(SPAM));
        assertEquals(app.getString(R.string.sCat_1), blockedText());
        assertAllowed(screen(SURVEY));
        assertAllowed(screen(LISTED_BLOCK));

        // Once the online list is on, its entries decide: LISTED_ALLOW passes, LISTED_BLOCK2 is
        // rejected, and the notice names the list after the blacklist text.
        settings.edit().putBoolean("clOnline", true).putString("clName", "friends").commit();
        assertAllowed(screen(LISTED_ALLOW));
        assertRejected(screen(LISTED_BLOCK2));
        assertEquals(app.getString(R.string.sScreenBlackList) + ", friends", blockedText());
    }

    @Test
    public void theOfflineListDecidesWhenTheServerIsDown() throws Exception {
        serverDown();
        File dir = app.getFilesDir();
        // The offline copy is written the way the list screen writes it: entry lines plus an index
        // file holding their count.
        Files.writeString(new File(dir, "friends.txt").toPath(), "12025550102;1\n12025550103;2\n");
        Files.writeString(new File(dir, "friends_index.txt").toPath(), "2");
        settings.edit().putBoolean("clOffline", true).putString("clName", "friends").commit();
        assertRejected(screen(LISTED_BLOCK));
        assertEquals(app.getString(R.string.sScreenBlackList) + ", friends", blockedText());
        assertAllowed(screen(LISTED_ALLOW));
        // SPAM is not in the offline list and the server cannot be reached, so it passes.
        assertAllowed(screen(SPAM));
    }

    @Test
    public void localDataDecidesWhenTheServerIsDown() throws Exception {
        serverDown();
        ContentValues cached = new ContentValues();
        cached.put("phone", SURVEY);
        cached.put("timestamp", 1);
        cached.put("type", "1");
        cached.put("type_data", "193");
        // A cached answer for SURVEY marked type 1 rejects it while the server is down, even
        // though the live server allows it.
        new CallDbHelper(app, 0).getWritableDatabase().insert("CallsCache", null, cached);
        assertRejected(screen(SURVEY));

        File dddata = new File(app.getFilesDir(), "dddata");
        File zzdata = new File(app.getFilesDir(), "zzdata");
        dddata.mkdirs();
        zzdata.mkdirs();
        // Two local data folders whose file names carry a leading part of the numbers they hold;
        // zzdata also has an index of file names. As asserted below, the ;14 entry is rejected
        // with the sCat_4 text, the ;12 entry is rejected and the ;32 entry passes.
        Files.writeString(new File(dddata, "db120.zdata").toPath(), "12025550104;14\n");
        Files.writeString(new File(zzdata, "db120255.zdata").toPath(), "12025550105;12\n12025550106;32\n");
        Files.writeString(new File(zzdata, "index.dat").toPath(), "db120255.zdata\ndb130.zdata\n");
        assertRejected(screen("+12025550104"));
        assertEquals(app.getString(R.string.sCat_4), blockedText());
        assertRejected(screen("+12025550105"));
        assertAllowed(screen("+12025550106"));
        // No notification with id 44 is posted while local data covers the number.
        assertNull(shadowOf(notifications).getNotification(44));

        // A number found in no local file passes and posts a notification with id 44 on the Errors
        // channel whose tap opens MainActivity.
        assertAllowed(screen("+13035550100"));
        Notification error = shadowOf(notifications).getNotification(44);
        assertEquals("Errors", error.getChannelId());
        assertEquals(MainActivity.class.getName(), shadowOf(error.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aBlockedCallIsNotifiedCountedAndReportedOnce() throws Exception {
        assertRejected(screen(SPAM));
        // The first block posts the notice, raises blockCounter to 1 and schedules job 1766 for
        // BlockNotifierService, carrying the number without its plus.
        assertEquals(1, blockCounter());
        JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(1766);
        assertEquals(BlockNotifierService.class.getName(), job.getService().getClassName());
        assertEquals("12025550100", job.getExtras().getString("phone"));

        notifications.cancelAll();
        // The same number again is still rejected but neither counted nor notified, and it is
        // logged with repeat set to 1.
        assertRejected(screen(SPAM));
        assertEquals(1, blockCounter());
        assertNull(blockedText());
        assertEquals(1, loggedCalls(SPAM, 1));

        BlockNotifierService reporter = Robolectric.setupService(BlockNotifierService.class);
        // Runs the scheduled job by hand with its own extras, then waits up to about five seconds
        // for it to finish; the report ends up in reports.txt in the server's data directory as
        // number;timestamp.
        reporter.onStartJob(new JobParameters(null, null, 1766, job.getExtras(), null, null, 0, false, false, false, null, null, null));
        Path reports = data.resolve("reports.txt");
        for (int i = 0; i < 200 && !shadowOf(reporter).getIsJobFinished(); i++) {
            Thread.sleep(25);
        }
        assertEquals("12025550100;" + job.getExtras().getInt("timestamp") + "\n", Files.readString(reports));

        set("notifyIfBlocking", false);
        // With notifyIfBlocking off, a new number is rejected without a notice.
        assertRejected(screen(SPAM2));
        assertNull(blockedText());
    }

    @Test
    public void passiveAndMuteModes() {
        set("passiveMode", true);
        // passiveMode lets the call through and starts AlertService with the category text and a
        // type; running that service posts notification 55 titled with the text.
        assertAllowed(screen(SPAM));
        Intent alert = shadowOf(app).getNextStartedService();
        assertEquals(app.getString(R.string.sCat_1), alert.getStringExtra("text"));
        assertEquals(1, alert.getIntExtra("type", 0));
        Robolectric.buildService(AlertService.class, alert).startCommand(0, 1);
        assertEquals(app.getString(R.string.sCat_1), shadowOf(notifications).getNotification(55).extras.getString(Notification.EXTRA_TITLE));

        set("passiveMode", false);
        set("hybridMode", true);
        assertAllowed(screen(SURVEY));
        // In hybridMode an allowed server entry also raises an alert, here with type 5.
        assertEquals(5, shadowOf(app).getNextStartedService().getIntExtra("type", 0));

        set("muteCalls", true);
        // With muteCalls the call is silenced instead of rejected.
        CallResponse muted = screen(SPAM2);
        assertTrue(muted.getSilenceCall());
        assertFalse(muted.getRejectCall());
    }

    @Test
    public void anUnknownNumberIsAskedAbout() throws Exception {
        // An unknown number passes and posts notification 33 on the Questions channel; its content
        // intent opens AskActivity titled with the number.
        assertAllowed(screen(UNKNOWN));
        Notification question = shadowOf(notifications).getNotification(33);
        assertEquals("Questions", question.getChannelId());
        Intent ask = shadowOf(question.contentIntent).getSavedIntent();
        AskActivity asking = Robolectric.buildActivity(AskActivity.class, ask).setup().get();
        assertEquals(app.getString(R.string.sAskActionTitle, UNKNOWN),
                ((TextView) ((ViewGroup) asking.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());

        // The first action opens addReview_negative, which puts the number on list type 1; the
        // second action's pending intent is then sent and run on the main looper, which turns the
        // entry into type 2.
        Intent block = shadowOf(question.actions[0].actionIntent).getSavedIntent();
        Robolectric.buildActivity(addReview_negative.class, block).setup();
        assertEquals(1, new CallDbHelper(app, 1).checkLists(app, UNKNOWN, true).listType);

        question.actions[1].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, new CallDbHelper(app, 1).checkLists(app, UNKNOWN, true).listType);

        notifications.cancelAll();
        set("notAsk", true);
        // With notAsk set, no question notification is posted.
        assertAllowed(screen("+12025550108"));
        assertNull(shadowOf(notifications).getNotification(33));
    }
}
