package app.tabs

import android.content.Context
import com.google.android.material.bottomnavigation.BottomNavigationView

/** The bottom tab bar of a tab view and the context it draws with. */
class TabBarController(val context: Context, val navigationBarView: BottomNavigationView)
