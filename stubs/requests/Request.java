// Stand-in for reactive-streams' Subscription, as the renamed queue copy app/collections/SortedIndexedQueue names it.
// The smallest declaration that compiles.
package requests;

public interface Request {
}
