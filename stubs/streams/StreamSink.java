// Stand-in for an RxJava container interface, as the renamed copy app/collections/SearchableCollection names it. The
// smallest declaration that compiles.
package streams;

public interface StreamSink {
}
