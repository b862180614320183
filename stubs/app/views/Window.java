// Stand-in for the Kotlin stdlib's SubSequence (the elements of items from start up to end), as the renamed copy
// app/views/WindowIterator names it. The smallest declaration that compiles.
package app.views;

public final class Window {
    public final OneTimeRequestBuilder items;
    public final int start;
    public final int end;

    public Window(OneTimeRequestBuilder items, int start, int end) {
        this.items = items;
        this.start = start;
        this.end = end;
    }
}
