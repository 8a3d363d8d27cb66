// Stand-in for Play services Cast's ExpandedControllerActivity: the full-screen controller of the
// media being cast. A plain activity here.
package com.google.android.gms.cast.framework.media.widget

import android.app.Activity

open class ExpandedControllerActivity : Activity()
