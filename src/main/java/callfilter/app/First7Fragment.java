/*
 * Inflates fragment_first7, whose root must be a NestedScrollView, and returns it as the
 * fragment's view without adding any listeners.
 */
package callfilter.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import callfilter.app.ru.R;

import checks.NullChecks;

/**
 * A simple {@link Fragment} subclass.
 */
public final class First7Fragment extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NullChecks.checkNotNullParameter("inflater", inflater);
        View v = null;
        int id = R.layout.fragment_first7;
        v = inflater.inflate(id, container, false);
        // Casting null succeeds in Java, so a null result from inflate still reaches the check
        // below, which throws with the message rootView; a root of another type fails here with
        // ClassCastException.
        NestedScrollView root = (NestedScrollView) v;

        if (v == null) {
            throw new NullPointerException("rootView");
        } else {
            return (View) root;
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        NullChecks.checkNotNullParameter("view", view);
    }
}
