/*
 * Turns a map of stored test-result records into TestResult objects and hands them, in one
 * DispatchTask, to the repository's executor. migrate is synchronized, so calls on the same
 * instance run one after another. Entries that are empty or lack a positive _id are skipped. Both
 * timestamps accept a number or a numeric string and fall back to 0.
 */
package app.migration;

import app.base.MigrationTask;
import app.tasks.DispatchTask;
import app.store.TestRepositoryImpl;
import app.store.TestResult;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public final class TestResultMigration extends MigrationTask {

    public TestResultMigration(final Object data, final Object context) {
        super(data, context);
    }

    public final synchronized void migrate() {
        final Map map = toMap(data);
        if (map.isEmpty()) return;
        final TestRepositoryImpl trDb = TestRepositoryImpl.getInstance((Context) context);

        final ArrayList<TestResult> items = new ArrayList<>();
        for (final Object o : map.entrySet()) {
            final Map m = toMap(((Map.Entry) o).getValue());
            if (m.isEmpty()) continue;
            final int _id = toInt(-1, m.get("_id"));
            // Records whose id is zero or negative, e.g. 0 or -5, are dropped.
            if (_id <= 0) continue;

            final Object ftValue = m.get("first_time");
            long ft;
            // A Double such as 1.9E3 is truncated by longValue to 1900; a string such as "12x"
            // fails to parse and becomes 0.
            if (ftValue instanceof Number) {
                ft = ((Number) ftValue).longValue();
            } else if (ftValue instanceof String) {
                try {
                    ft = Long.parseLong((String) ftValue);
                } catch (final NumberFormatException e) {
                    ft = 0L;
                }
            } else {
                ft = 0L;
            }

            final Object ltValue = m.get("last_time");
            long lt;
            // last_time is converted the same way as first_time.
            if (ltValue instanceof Number) {
                lt = ((Number) ltValue).longValue();
            } else if (ltValue instanceof String) {
                try {
                    lt = Long.parseLong((String) ltValue);
                } catch (final NumberFormatException e) {
                    lt = 0L;
                }
            } else {
                lt = 0L;
            }

            final int score = toInt(0, m.get("score"));
            final int q = toInt(0, m.get("questions"));
            final int ra = toInt(0, m.get("right_answers"));
            final int tt = toInt(0, m.get("test_time"));
            final int s = toInt(0, m.get("speed"));

            // Only the value 1 marks the result open; any other number means closed.
            final int isO = toInt(0, m.get("is_open"));

            final TestResult r = new TestResult(_id, score, q, ra, tt, s, ft, lt, isO == 1);
            items.add(r);
        }

        // No task is queued when every record was skipped.
        if (!items.isEmpty()) {
            final DispatchTask task = new DispatchTask(8, trDb, items);
            ((ExecutorService) trDb.executor).execute(task);
        }
    }
}
