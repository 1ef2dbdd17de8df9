/*
 * Inflates fragment_first and, once the view exists, sets a FirstClickListener built only from the
 * number 2 on its button_first.
 */
package callfilter.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import callfilter.app.ru.R;

import checks.NullChecks;

import listeners.FirstClickListener;

/**
 * A simple {@link Fragment} subclass.
 */
public final class FirstFragment extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NullChecks.checkNotNullParameter("inflater", inflater);
        View v = null;
        v = inflater.inflate(R.layout.fragment_first, container, false);
        return v;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Unlike First5Fragment and First6Fragment, this listener gets no reference to the
        // fragment. button_first must exist in the inflated layout or the next line throws.
        NullChecks.checkNotNullParameter("view", view);
        ((Button) view.findViewById(R.id.button_first)).setOnClickListener(new FirstClickListener(2));
    }
}
