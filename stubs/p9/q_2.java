// Stand-in for OkHttp's client builder (obfuscated name): k the name resolution; r the call,
// s the connect, t the read and u the write timeout, in milliseconds.
package p9;

import okhttp3.Dns;

public final class q_2 {
    public Dns k = Dns.SYSTEM;
    public int r;
    public int s;
    public int t;
    public int u;
}
