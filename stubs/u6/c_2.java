// Stand-in for the crash-report service (obfuscated name): a() its instance, c() records a
// non-fatal exception in the log.
package u6;

import android.util.Log;

public final class c_2 {
    private static final c_2 INSTANCE = new c_2();

    public static c_2 a() {
        return INSTANCE;
    }

    public void c(Throwable throwable) {
        Log.e("CrashReport", "non-fatal", throwable);
    }
}
