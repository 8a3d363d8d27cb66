package util

import android.os.Build
import android.telephony.TelephonyCallback
import android.telephony.TelephonyDisplayInfo
import androidx.annotation.RequiresApi

/** Tells 4G from 5G: an NR override type (3, 4, 5) reports 5G NSA (10), any other 4G (5). */
@RequiresApi(Build.VERSION_CODES.S)
class PhoneStateCallback(private val listener: NetworkStateListener) : TelephonyCallback(),
    TelephonyCallback.DisplayInfoListener {
    override fun onDisplayInfoChanged(info: TelephonyDisplayInfo) {
        val type = when (info.overrideNetworkType) {
            3, 4, 5 -> 10
            else -> 5
        }
        NetworkStateListener.updateNetworkType(listener, type)
    }
}
