// Stand-in for an obfuscated Cloud Firestore internal (the signed-in user), as a library branch of app/tasks/DispatchTask names it.
package auth;

public class UserInfo {
    public String uid;
}
