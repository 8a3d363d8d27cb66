// Stands in for AppCompat's MenuBuilder (renamed m_2): a menu whose change notifications can be held back.
package androidx.appcompat.view.menu;

public interface m_2 extends android.view.Menu {
  void stopDispatchingItemsChanged();

  void startDispatchingItemsChanged();
}
