// Stand-in for an obfuscated gRPC internal used by Cloud Firestore (call metadata), as a library branch of
// app/main/UsageTracker names it.
package v8;

public class b0_2 {
}
