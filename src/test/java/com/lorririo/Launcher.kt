/*
 * Boots MainApplication and MainActivity under Robolectric, then prints the content view tree, any
 * alert dialog still showing, and the module and view manager names the React instance manager
 * holds. The test asserts nothing, so the printed lines are its whole result.
 */
package com.lorririo

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.react.ReactRootView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowAlertDialog

/**
 * Starts the app under Robolectric (MainApplication, then MainActivity) and prints what the screen
 * holds: `mvn -B -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner::class)
class Launcher {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        // setup() drives the activity through create, start and resume, so the tree printed below
        // is the one a resumed activity shows.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        println("== ${app.javaClass.name} started; ${activity.javaClass.name} resumed ==")
        print(activity.window.decorView.findViewById<View>(android.R.id.content)!!, "")
        ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }?.let {
            println("Dialog over it: \"${Shadows.shadowOf(it).message}\"")
        }
        val manager = app.reactNativeHost.reactInstanceManager
        println("React Native modules: ${manager.modules.keys}")
        println("React Native view managers: ${manager.viewManagers.keys}")
    }

    private fun print(view: View, indent: String) {
        val detail = when (view) {
            is ReactRootView -> " app=\"${view.jsModuleName}\""
            is TextView -> " text=\"${view.text}\""
            else -> ""
        }
        println("$indent${view.javaClass.name}$detail")
        // Each child prints after its parent with two more spaces of indent: a root holding one
        // TextView prints the root at "" and the TextView at "  ", and the recursion stops at
        // views that are not groups.
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
    }
}
