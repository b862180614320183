// Stand-in for RxJava's Disposable, as the renamed queue copy app/collections/BlockingIndexedQueue names it. The
// smallest declaration that compiles.
package handles;

public interface Handle {
}
