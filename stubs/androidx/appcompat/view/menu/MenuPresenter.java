// Stands in for AppCompat's MenuPresenter: only its Callback is used.
package androidx.appcompat.view.menu;

public interface MenuPresenter {
    interface Callback {
        boolean onOpenSubMenu(MenuBuilder subMenu);

        void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing);
    }
}
