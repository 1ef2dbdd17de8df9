/*
 * Inflates the fragment_first2 layout as this fragment's view and adds no behaviour to it;
 * container only supplies layout parameters because attachToRoot is false, and the fragment
 * manager attaches the view itself.
 */
package callfilter.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import callfilter.app.ru.R;

import checks.NullChecks;

/**
 * A simple {@link Fragment} subclass.
 */
public final class First2Fragment extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NullChecks.checkNotNullParameter("inflater", inflater);
        View v = null;
        v = inflater.inflate(R.layout.fragment_first2, container, false);
        return v;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        NullChecks.checkNotNullParameter("view", view);
    }
}
