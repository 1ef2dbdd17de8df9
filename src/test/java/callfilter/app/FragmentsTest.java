/*
 * Drives the app's fragments inside one MainActivity under Robolectric: show() swaps a fragment
 * into the activity's content container and runs that transaction at once, shown() flushes queued
 * transactions and returns whatever now sits in the container, and click() presses a view inside
 * it. The tests check each fragment's inflated layout and that its buttons replace it with its
 * partner fragment or go back. They also check that a binding field is cleared once its view is
 * gone. The last test checks that a layout lacking a required view makes onCreateView throw with
 * that view's resource name.
 */
package callfilter.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import callfilter.app.ru.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentsTest {
    /**
     * JUnit creates a new instance for each test, so every test starts with its own freshly set-up
     * MainActivity.
     */
    private final Activity host = Robolectric.setupActivity(MainActivity.class);

    private <T extends Fragment> T show(T fragment) {
        // commitNow runs the replace synchronously, so the fragment's view exists when this
        // returns; commitNow cannot be combined with addToBackStack, so the back-stack case builds
        // its own transaction.
        host.getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private Fragment shown() {
        // Buttons navigate with transactions that may still be queued, so these are run first;
        // otherwise the fragment that was just replaced would still be found.
        host.getFragmentManager().executePendingTransactions();
        return host.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private void click(int id) {
        shown().getView().findViewById(id).performClick();
    }

    @Test
    public void eachFragmentShowsItsLayout() {
        assertEquals(host.getString(R.string.sFirst2Text), ((TextView) ((ViewGroup) show(new First2Fragment()).getView()).getChildAt(0)).getText().toString());
        assertTrue(show(new First7Fragment()).getView() instanceof NestedScrollView);
        assertTrue(show(new Second6Fragment()).getView() instanceof NestedScrollView);
        assertEquals(host.getString(R.string.sFirst5Text), ((TextView) show(new First5Fragment()).getView().findViewById(R.id.textview_first)).getText().toString());
    }

    @Test
    public void buttonsNavigateForwardAndBack() {
        show(new First5Fragment());
        click(R.id.button_first);
        assertTrue(shown() instanceof Second5Fragment);
        click(R.id.button_second);
        assertTrue(shown() instanceof First5Fragment);

        First6Fragment first6 = show(new First6Fragment());
        click(R.id.button_first);
        Second6Fragment second6 = (Second6Fragment) shown();
        // Once First6Fragment has been replaced, its view is destroyed and its binding must be
        // null.
        assertNull(first6.binding);
        click(R.id.button_second);
        assertTrue(shown() instanceof First6Fragment);
        assertNull(second6.binding);

        show(new FirstFragment());
        click(R.id.button_first);
        assertTrue(shown() instanceof First2Fragment);

        // A plain commit with addToBackStack gives Second4Fragment's back button an entry to pop;
        // click() runs this pending transaction through shown() before pressing.
        host.getFragmentManager().beginTransaction().replace(android.R.id.content, new Second4Fragment()).addToBackStack(null).commit();
        click(R.id.button_second);
        assertTrue(shown() instanceof First2Fragment);

        // A second activity whose back stack is empty: here the same button finishes the activity
        // instead of popping.
        Activity other = Robolectric.setupActivity(MainActivity.class);
        Fragment alone = new Second4Fragment();
        other.getFragmentManager().beginTransaction().replace(android.R.id.content, alone).commitNow();
        alone.getView().findViewById(R.id.button_second).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void bindingsFollowTheView() {
        Second5Fragment second5 = show(new Second5Fragment());
        assertNotNull(second5.binding);
        show(new First7Fragment());
        assertNull(second5.binding);
    }

    @Test
    public void aMissingViewIsNamed() {
        // This inflater ignores the requested layout and always inflates fragment_first, which has
        // no textview_first for First6Fragment to bind; cloneInContext returns the same inflater
        // so the override stays in use.
        LayoutInflater wrongLayout = new LayoutInflater(host) {
            @Override
            public LayoutInflater cloneInContext(Context context) {
                return this;
            }

            @Override
            public View inflate(int resource, ViewGroup root, boolean attachToRoot) {
                return LayoutInflater.from(host).inflate(R.layout.fragment_first, root, attachToRoot);
            }
        };
        try {
            new First6Fragment().onCreateView(wrongLayout, null, null);
            fail();
        } catch (NullPointerException e) {
            // The message names the missing view by its full resource name, package prefix
            // included.
            assertEquals("Missing required view with ID: callfilter.app.ru:id/textview_first", e.getMessage());
        }
    }
}
