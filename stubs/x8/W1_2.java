// Stand-in for an obfuscated gRPC internal used by Cloud Firestore (the stream tracers of a call, in a), as a
// library branch of app/main/UsageTracker names it.
package x8;

public class W1_2 {
    public v8.i_2[] a = new v8.i_2[0];
}
