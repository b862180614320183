// Stand-in for an in-app-messaging callback type (Firebase In-App Messaging internals) that SharedCallbackHolder
// implements. The smallest declaration that compiles.
package inappmessages;

public interface ErrorListener {
}
