// Stand-in for an obfuscated gRPC internal used by Cloud Firestore (an OkHttp client stream; o sends its headers
// and payload), as a library branch of app/main/UsageTracker names it. The smallest declaration that compiles.
package y8;

public abstract class j extends x8.b_2 {
    public Sink o;

    public abstract static class Sink {
        public abstract void s(v8.b0_2 headers, byte[] payload);
    }
}
