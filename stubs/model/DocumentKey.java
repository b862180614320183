// Stand-in for an obfuscated Cloud Firestore internal (a document key), as a library branch of app/tasks/DispatchTask names it.
package model;

import collection.KeySet;

public class DocumentKey {
    public static KeySet emptyKeySet = new KeySet();
}
