/*
 * Builds the fragment_second6 view, checks that it holds button_second and textview_second, and
 * keeps the button in a FragmentSecondBinding whose root is the layout's NestedScrollView.
 * onViewCreated attaches a FragmentClickListener built with 10 to that button, relying on
 * onCreateView having already set binding. onDestroyView drops the binding so the button reference
 * does not outlive the view.
 */
package callfilter.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import callfilter.app.ru.R;

import listeners.FragmentClickListener;

import bindings.FragmentSecondBinding;

import views.ChildViews;

public final class Second6Fragment extends Fragment {

    public FragmentSecondBinding binding;

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        View view = inflater.inflate(R.layout.fragment_second6, container, false);
        // missingId tracks the view being looked up, so the exception names the first absent one;
        // textview_second is only checked, not stored.
        int missingId = R.id.button_second;
        Button button = (Button) ChildViews.findChildViewById(view, R.id.button_second);
        if (button != null) {
            missingId = R.id.textview_second;
            if ((TextView) ChildViews.findChildViewById(view, R.id.textview_second) != null) {
                NestedScrollView root = (NestedScrollView) view;
                binding = new FragmentSecondBinding(root, button);
                return root;
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));

    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        binding.button.setOnClickListener(new FragmentClickListener(10, this));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

}
