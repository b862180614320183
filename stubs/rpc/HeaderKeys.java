// Stand-in for an obfuscated gRPC/Firestore transport internal (the metadata key characters), as a library branch of app/tasks/DispatchTask
// names it.
package rpc;

import java.util.BitSet;

public class HeaderKeys {
    public static BitSet validChars = new BitSet();
}
