// Stands in for AndroidX customview's ViewDragHelper (renamed h): p sets the drag state.
package androidx.customview.widget;

public class h {
  public int state;

  /** setDragState */
  public void p(int newState) {
    state = newState;
  }
}
