/*
 * Inflates fragment_second4 without attaching it to the container and, once the view exists, gives
 * its button_second a FragmentClickListener built with 8 and this fragment, so clicks go to that
 * shared listener class.
 */
package callfilter.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import callfilter.app.ru.R;

import listeners.FragmentClickListener;

public final class Second4Fragment extends Fragment {

    public @Override final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_second4, container, false);
    }

    public @Override final void onViewCreated(final View view, final Bundle savedInstanceState) {
        ((Button) view.findViewById(R.id.button_second)).setOnClickListener(new FragmentClickListener(8, this));
    }
}
