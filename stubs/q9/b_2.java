// Stand-in for OkHttp's duration check (obfuscated name): a duration as whole milliseconds.
package q9;

import java.util.concurrent.TimeUnit;

public final class b_2 {

    public static int b(long duration, TimeUnit unit) {
        return (int) unit.toMillis(duration);
    }
}
