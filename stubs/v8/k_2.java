// Stand-in for an obfuscated gRPC internal used by Cloud Firestore (a compressor choice), as a library branch of
// app/main/UsageTracker names it.
package v8;

public class k_2 {
}
