// Stands in for the measurement SDK's background start-up task (renamed); a plain stand-in that does nothing.
package tasks

import android.content.Context

class ContextTask(val context: Context, val kind: Int) : Runnable {
    override fun run() {}
}
