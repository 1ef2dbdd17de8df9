/*
 * Click handler that finds the fragment holding the clicked view and replaces it with
 * First2Fragment, adding the change to the back stack.
 */
package listeners;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.view.View;
import android.view.ViewParent;

import callfilter.app.First2Fragment;

/** Shows First2Fragment in place of the fragment whose button was clicked; kind 2 is that step. */
public final class FirstClickListener implements View.OnClickListener {

    public FirstClickListener(int kind) {
    }

    @Override
    public void onClick(View view) {
        // The view's context must be the Activity itself, or this cast fails.
        FragmentManager manager = ((Activity) view.getContext()).getFragmentManager();
        View child = view;
        // Walks up from the view. A parent counts as the container when findFragmentById returns a
        // fragment whose root is the child just below that parent. If no ancestor matches, the
        // click does nothing.
        for (ViewParent parent = view.getParent(); parent instanceof View; child = (View) parent, parent = parent.getParent()) {
            Fragment fragment = manager.findFragmentById(((View) parent).getId());
            if (fragment != null && fragment.getView() == child) {
                manager.beginTransaction().replace(fragment.getId(), new First2Fragment()).addToBackStack(null).commit();
                return;
            }
        }
    }
}
