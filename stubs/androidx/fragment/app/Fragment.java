// Stand-in for androidx Fragment: the platform's own fragment.
package androidx.fragment.app;

public class Fragment extends android.app.Fragment {
}
