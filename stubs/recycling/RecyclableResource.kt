// Stands in for Glide's Resource and ResourceRecycler's handler callback (renamed).
package recycling

import android.os.Handler
import android.os.Message

interface RecyclableResource {
    fun recycle()
}

/** Recycles the resource a posted message 1 carries. */
class RecyclerCallback : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        if (msg.what != 1) return false
        (msg.obj as RecyclableResource).recycle()
        return true
    }
}
