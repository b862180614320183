// Stand-in for an obfuscated gRPC/Firestore transport internal (a stream state), as a library branch of app/tasks/DispatchTask
// names it.
package remote;

public enum StreamState {
    Error
}
