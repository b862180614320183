// Stand-in for an obfuscated gRPC/Firestore transport internal (a metadata key), as a library branch of app/tasks/DispatchTask
// names it.
package rpc;

public class HeaderEntry {
    public HeaderEntry(String name, HeaderScheme scheme) {
    }
}
