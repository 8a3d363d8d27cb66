// Stand-in for MoEngage SDK's OnClickActionListener: asked first about in-app clicks; true means handled.
package com.moengage.inapp.listeners

import com.moengage.inapp.model.ClickData

interface OnClickActionListener {
    fun onClick(clickData: ClickData): Boolean
}
