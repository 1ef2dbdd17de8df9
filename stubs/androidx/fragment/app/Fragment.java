// Stand-in for androidx Fragment, on the platform's own fragment host: K(view) runs once the view
// is created, C() when it is destroyed.
package androidx.fragment.app;

import android.os.Bundle;
import android.view.View;

public class Fragment extends android.app.Fragment {
    public boolean T;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        K(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        C();
    }

    public void K(View view) {
    }

    public void C() {
        T = true;
    }
}
