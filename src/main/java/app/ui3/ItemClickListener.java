/*
 * Callback that receives the position of an item the user acted on.
 */
package app.ui3;

public interface ItemClickListener {
    void onItemClick(int position);
}
