// Stand-in for an obfuscated Cloud Firestore internal (a query target), as a library branch of app/tasks/DispatchTask names it.
package local;

import model.ResumeToken;

public class TargetData {
    public Object target;
    public int targetId;
    public long sequenceNumber;
    public Object purpose;
    public ResumeToken resumeToken;
    public Object resumeBytes;
    public int expectedCount;

    public TargetData(Object target, int targetId, long sequenceNumber, Object purpose, ResumeToken resumeToken,
                      ResumeToken lastLimboFreeSnapshotVersion, Object resumeBytes, int expectedCount) {
    }
}
