package app.main;

import app.practice.ActivityKind;

public final class SourceGetter implements T.d_2 {
    public final ActivityKind source;

    public SourceGetter(ActivityKind activityKind) {
        this.source = activityKind;
    }

    @Override
    public final Object get() {
        return this.source.provider.get();
    }
}
