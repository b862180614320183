// Stand-in for an obfuscated gRPC/Firestore transport internal (metadata), as a library branch of app/tasks/DispatchTask
// names it.
package rpc;

public class HeaderBlock {
    public static HeaderScheme defaultScheme;
    public int size;

    public byte[] keyBytes(int index) {
        return new byte[0];
    }

    public Object get(HeaderEntry key) {
        return null;
    }
}
