// Stand-in for an obfuscated gRPC/Firestore transport internal (a metadata marshaller), as a library branch of app/tasks/DispatchTask
// names it.
package rpc;

public class HeaderScheme {
}
