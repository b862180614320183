// Stand-in for an obfuscated Cloud Firestore internal (a snapshot version), as a library branch of app/tasks/DispatchTask names it.
package model;

public class ResumeToken {
}
