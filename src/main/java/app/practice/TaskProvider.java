/*
 * Creates a new fragment on each get() call, choosing its class by the kind number fixed at
 * construction.
 */
package app.practice;

import provider.ObjectProvider;
import app.ui4.StatsFragment;
import app.ui4.TestFragment;
import app.ui4.VocabularyFragment;

public final class TaskProvider implements ObjectProvider {
    public final int kind;

    public TaskProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        // 0 gives StatsFragment and 1 gives TestFragment; every other value, including 2 and
        // negatives, gives VocabularyFragment.
        switch (kind) {
            case 0: return new StatsFragment();
            case 1: return new TestFragment();
            default: return new VocabularyFragment();
        }
    }
}
