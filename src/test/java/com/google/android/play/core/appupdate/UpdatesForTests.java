package com.google.android.play.core.appupdate;

/** Test-only switch of the Play Core stand-in: an update waits in the store (null: none waits). */
public final class UpdatesForTests {
    private UpdatesForTests() {
    }

    public static void setWaitingUpdate(Integer stalenessDays) {
        LocalAppUpdateManager.waitingUpdateStalenessDays = stalenessDays;
        LocalAppUpdateManager.downloaded = false;
    }
}
