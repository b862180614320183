// Stand-in for an obfuscated gRPC/Firestore transport internal (the network reachability), as a library branch of app/tasks/DispatchTask
// names it.
package remote;

public enum ConnectionState {
    REACHABLE, UNREACHABLE
}
