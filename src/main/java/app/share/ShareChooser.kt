package app.share

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.ixsafen.blazesdk.shared.BlazeSDK

/** Opens the system share chooser for [link]; [params] go along as extras. */
fun Fragment.invokeShareChooser(link: String, params: Map<String, String>) {
    activity?.invokeShareChooser(link, params)
}

/** Opens the system share chooser for [link] from [this] context; [params] go along as extras. */
fun Context.invokeShareChooser(link: String, params: Map<String, String>) {
    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link)
    params.forEach { (key, value) -> send.putExtra(key, value) }
    try {
        startActivity(Intent.createChooser(send, null))
    } catch (e: ActivityNotFoundException) {
        BlazeSDK.globalThrowableCatcher(e, link)
    }
}
