// Stand-in for OkHttp's call (obfuscated name): c() runs it through okhttp3; the result has t,
// the status code, and w, the body (null when there is none), whose h() is its text.
package t9;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

import p9.r_2;

public final class g_2 {
    private final r_2 client;
    private final Request request;

    public g_2(r_2 client, Request request) {
        this.client = client;
        this.request = request;
    }

    public Result c() throws IOException {
        try (Response response = client.client.newCall(request).execute()) {
            String body = response.body() == null ? null : response.body().string();
            return new Result(response.code(), body == null ? null : new Body(body));
        }
    }

    public static final class Result {
        public final int t;
        public final Body w;

        Result(int t, Body w) {
            this.t = t;
            this.w = w;
        }
    }

    public static final class Body {
        private final String text;

        Body(String text) {
            this.text = text;
        }

        public String h() {
            return text;
        }
    }
}
