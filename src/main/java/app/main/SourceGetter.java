/*
 * Adapts an ActivityKind to ObjectProvider by passing each get() call on to the kind's own
 * provider, so nothing is cached here.
 */
package app.main;

import app.practice.ActivityKind;

import provider.ObjectProvider;

public final class SourceGetter implements ObjectProvider {
    public final ActivityKind source;

    public SourceGetter(ActivityKind activityKind) {
        this.source = activityKind;
    }

    @Override
    public final Object get() {
        return this.source.provider.get();
    }
}
