package app.main;

import app.practice.ActivityKind;

public final class ListenerAdapter implements p5.c_2 {
    public final ActivityKind[] sources;
    public final ActivityKindUpdater owner;

    public ListenerAdapter(ActivityKindUpdater updater, ActivityKind[] kinds) {
        this.owner = updater;
        this.sources = kinds;
    }

    /**
     * The argument is ignored, and every call updates the same stored kinds.
     */
    @Override
    public final void a(p5.f_2 task) {
        this.owner.update(this.sources);
    }
}
