// Stand-in for an obfuscated gRPC internal used by Cloud Firestore (a message framer), which app/main/UsageTracker
// implements in its library branch. The smallest declaration that compiles.
package x8;

public interface W_2 {
    W_2 a(v8.k_2 options);

    void b(int numberOfMessages);

    void c(C8.a_2 message);

    void close();

    boolean d();

    void flush();
}
