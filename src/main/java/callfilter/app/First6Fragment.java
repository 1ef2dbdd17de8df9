/*
 * Inflates fragment_first6 and checks that its button and text view exist, throwing a
 * NullPointerException naming the first one missing. It keeps a binding to the layout and button
 * from onCreateView until onDestroyView, and onViewCreated uses that binding to attach a
 * FragmentClickListener with the number 6.
 */
package callfilter.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import bindings.FragmentSecondBinding;

import callfilter.app.ru.R;

import checks.NullChecks;

import listeners.FragmentClickListener;

import views.ChildViews;

public final class First6Fragment extends Fragment {
    /**
     * Non-null only while the fragment's view exists; onDestroyView sets it back to null.
     */
    public FragmentSecondBinding binding;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NullChecks.checkNotNullParameter("inflater", inflater);

        View rootView = inflater.inflate(R.layout.fragment_first6, container, false);
        // missingId tracks the lookup in progress, so the exception below names button_first or
        // textview_first, whichever was absent first.
        int missingId = R.id.button_first;
        Button buttonFirst = (Button) ChildViews.findChildViewById(rootView, R.id.button_first);
        if (buttonFirst != null) {
            missingId = R.id.textview_first;
            TextView textviewFirst = (TextView) ChildViews.findChildViewById(rootView, R.id.textview_first);

            if (textviewFirst != null) {
                // The layout root must be a ConstraintLayout; it is both stored in the binding and
                // returned as the fragment's view.
                ConstraintLayout layout = (ConstraintLayout) rootView;
                binding = new FragmentSecondBinding(layout, buttonFirst);
                return layout;
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding once the view is destroyed stops this fragment from holding old
        // views; a later onCreateView builds a new one.
        this.binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        NullChecks.checkNotNullParameter("view", view);
        FragmentSecondBinding current = binding;
        // Fails unless onCreateView has set the binding and onDestroyView has not cleared it since.
        NullChecks.checkNotNull(current);
        current.button.setOnClickListener(new FragmentClickListener(6, this));
    }
}
