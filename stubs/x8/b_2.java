// Stand-in for an obfuscated gRPC internal used by Cloud Firestore (a client stream), as a library branch of
// app/main/UsageTracker names it.
package x8;

public class b_2 {
}
