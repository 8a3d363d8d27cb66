// Stands in for React Native's dev-support click handler (renamed g_2): the error box's dismiss button tells its callback.
package com.facebook.react.devsupport

import android.view.View
import dialogs.DevDialogCallback

class g_2(private val a: DevDialogCallback?, private val b: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        a?.onDismiss()
    }
}
