// Stands in for androidx.core's Menu.children sequence (renamed c0_2): the items of a menu in order.
package androidx.core.view

import android.view.Menu
import android.view.MenuItem

class c0_2(private val menu: Menu, private val kind: Int) : Sequence<MenuItem> {
    override fun iterator(): Iterator<MenuItem> = (0 until menu.size()).map { menu.getItem(it) }.iterator()
}
