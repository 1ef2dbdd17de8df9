// Stand-in for OkHttp's request builder (obfuscated name), handing on to okhttp3.
package h5;

import java.net.URL;

import okhttp3.Request;

public final class a_2 {
    private final Request.Builder builder = new Request.Builder();

    public void l(URL url) {
        builder.url(url);
    }

    public Request a() {
        return builder.build();
    }
}
