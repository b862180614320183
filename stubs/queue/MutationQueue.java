// Stand-in for an obfuscated Cloud Firestore internal (the mutation queue), as a library branch of app/tasks/DispatchTask names it.
package queue;

import com.google.protobuf.ByteString;

import java.util.ArrayList;
import java.util.List;

import mutation.MutationBatch;

public class MutationQueue {
    public ByteString lastToken;

    public List<MutationBatch> allBatches() {
        return new ArrayList<>();
    }

    public void flush() {
    }
}
