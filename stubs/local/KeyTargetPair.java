// Stand-in for an obfuscated Cloud Firestore internal (a document reference), as a library branch of app/tasks/DispatchTask names it.
package local;

import model.DocumentKey;

public class KeyTargetPair {
    public KeyTargetPair(DocumentKey key, int targetId) {
    }
}
