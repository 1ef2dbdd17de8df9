// Stand-in for OkHttp's client (obfuscated name), built by okhttp3 from a q_2.
package p9;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class r_2 {
    public final OkHttpClient client;

    public r_2(q_2 builder) {
        client = new OkHttpClient.Builder()
                .dns(builder.k)
                .callTimeout(builder.r, TimeUnit.MILLISECONDS)
                .connectTimeout(builder.s, TimeUnit.MILLISECONDS)
                .readTimeout(builder.t, TimeUnit.MILLISECONDS)
                .writeTimeout(builder.u, TimeUnit.MILLISECONDS)
                .build();
    }
}
