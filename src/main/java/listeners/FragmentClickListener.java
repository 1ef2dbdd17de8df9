package listeners;

import android.view.View;

import androidx.fragment.app.Fragment;

import callfilter.app.Second5Fragment;
import callfilter.app.Second6Fragment;

/**
 * The fragments' buttons: 5 and 6 show Second5 and Second6 in place; the others go back as the
 * system Back does, through the fragment back stack first.
 */
public final class FragmentClickListener implements View.OnClickListener {
    private final int kind;
    private final Fragment fragment;

    public FragmentClickListener(int kind, Fragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (kind == 5) {
            show(new Second5Fragment());
        } else if (kind == 6) {
            show(new Second6Fragment());
        } else if (!fragment.getFragmentManager().popBackStackImmediate()) {
            fragment.getActivity().onBackPressed();
        }
    }

    private void show(Fragment next) {
        fragment.getFragmentManager().beginTransaction().replace(fragment.getId(), next).addToBackStack(null).commit();
    }
}
