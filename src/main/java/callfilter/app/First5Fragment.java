/*
 * Inflates fragment_first5 and, once the view exists, gives its button_first a
 * FragmentClickListener carrying the number 5 and this fragment.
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

import listeners.FragmentClickListener;

/**
 * A simple {@link Fragment} subclass.
 */
public final class First5Fragment extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NullChecks.checkNotNullParameter("inflater", inflater);
        View v = null;
        v = inflater.inflate(R.layout.fragment_first5, container, false);
        return v;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // button_first is looked up in the view onCreateView returned; if no Button has that ID,
        // the listener line that follows throws.
        NullChecks.checkNotNullParameter("view", view);
        ((Button)view.findViewById(R.id.button_first)).setOnClickListener(new FragmentClickListener(5, this));
    }
}
