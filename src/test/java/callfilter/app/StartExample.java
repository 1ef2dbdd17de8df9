/*
 * Runs as one Robolectric test steered by system properties. If api is given, it is stored as
 * apiUrl before anything starts. The value "call" screens one incoming call through
 * ScreeningService and prints the three flags of the last response. Any other value is loaded as a
 * class of the app package: a fragment is shown inside a fresh MainActivity, and anything else is
 * set up as an activity whose title is printed. print() then walks the visible view tree.
 */
package callfilter.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.net.Uri;
import android.os.Looper;
import android.telecom.Call;
import android.telecom.CallScreeningService.CallResponse;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import callfilter.app.services.ScreeningService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CallDetailsBuilder;

/**
 * The README's start example: plays the host for what -Dstart names (an activity or a fragment of
 * callfilter.app, or "call" with -Dphone) and prints what the screen shows or the call's response.
 * -Dapi points the lookup address at a lookup server.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        // Without a start property, MainActivity is shown.
        String start = System.getProperty("start", "MainActivity");
        String api = System.getProperty("api");
        if (api != null) {
            RuntimeEnvironment.getApplication().getSharedPreferences("Settings", 0).edit().putString("apiUrl", api).commit();
        }
        if (start.equals("call")) {
            ScreeningService service = Robolectric.setupService(ScreeningService.class);
            service.onScreenCall(CallDetailsBuilder.newBuilder().setHandle(Uri.parse("tel:" + System.getProperty("phone")))
                    .setCallDirection(Call.Details.DIRECTION_INCOMING).build());
            // Posted main-thread work is run before the response is read, so the service's reply
            // has been given.
            shadowOf(Looper.getMainLooper()).idle();
            // Reads the last input the shadow recorded for respondToCall; get() throws if the
            // service never responded.
            CallResponse response = shadowOf(service).getLastRespondToCallInput().get().getCallResponse();
            System.out.println("disallow=" + response.getDisallowCall() + " reject=" + response.getRejectCall()
                    + " silence=" + response.getSilenceCall());
            return;
        }
        // The name is resolved relative to callfilter.app, so a class in a subpackage needs that
        // subpackage in the value; an unknown name throws ClassNotFoundException.
        Class<?> named = Class.forName("callfilter.app." + start);
        if (Fragment.class.isAssignableFrom(named)) {
            // The fragment class needs a no-argument constructor to be created this way.
            Fragment fragment = (Fragment) named.getDeclaredConstructor().newInstance();
            Robolectric.setupActivity(MainActivity.class).getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment).commitNow();
            print(fragment.getView());
        } else {
            // Anything that is not a fragment is treated as an activity; asSubclass throws
            // ClassCastException if it is neither.
            Activity activity = Robolectric.buildActivity(named.asSubclass(Activity.class)).setup().get();
            System.out.println(activity.getTitle());
            print(activity.findViewById(android.R.id.content));
        }
    }

    private static void print(View view) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only non-empty texts are printed, each indented by two spaces, in depth-first child
        // order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
