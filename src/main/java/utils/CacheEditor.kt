package utils

import android.app.ActivityManager
import android.content.Context
import com.lorririo.MainApplication

object CacheEditor {
    /** True on a low-RAM device or while the system reports low memory. */
    @JvmStatic
    fun isMemoryLow(): Boolean {
        val manager = MainApplication.instance?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            ?: return false
        val info = ActivityManager.MemoryInfo()
        manager.getMemoryInfo(info)
        return manager.isLowRamDevice || info.lowMemory
    }
}
