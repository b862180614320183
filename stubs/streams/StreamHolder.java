// Stand-in for an obfuscated gRPC/Firestore transport internal (a stream observer), as a library branch of app/tasks/DispatchTask
// names it.
package streams;

public class StreamHolder {
    public Object stream;
}
