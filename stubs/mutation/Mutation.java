// Stand-in for an obfuscated Cloud Firestore internal (a mutation), as a library branch of app/tasks/DispatchTask names it.
package mutation;

import model.DocumentKey;

public class Mutation {
    public DocumentKey key;
}
