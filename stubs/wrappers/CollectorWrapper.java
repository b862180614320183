// Stand-in for a kotlinx.coroutines flow collector wrapper, as a library branch of app/speech/TtsManager names it:
// each value goes on to the wrapped collector.
package wrappers;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class CollectorWrapper implements FlowCollector {
    public final FlowCollector collector;
    public final int kind;

    public CollectorWrapper(FlowCollector collector, int kind) {
        this.collector = collector;
        this.kind = kind;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        return collector.emit(value, continuation);
    }
}
