/*
 * A mutable pair of ints, left and top, set directly or copied from a RecyclerView item view's
 * current position.
 */
package app.practice;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import android.view.View;

public final class ViewBounds {
  public int left;
  public int top;

  public ViewBounds(int left,int top) {
    this.left = left;
    this.top = top;
  }

  /**
   * Overwrites both fields with the itemView's current left and top edges; target and its itemView
   * must be non-null.
   */
  public void captureBounds(ViewHolder target) {
    View view = target.itemView;
    this.left = view.getLeft();
    this.top = view.getTop();
    int right = view.getRight();
    int bottom = view.getBottom();
  }

  /**
   * Leaves both fields at 0.
   */
  public ViewBounds() {
  }
}
