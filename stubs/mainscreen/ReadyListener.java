// Stand-in for a library callback type that SharedCallbackHolder implements. The smallest declaration that compiles.
package mainscreen;

public interface ReadyListener {
}
