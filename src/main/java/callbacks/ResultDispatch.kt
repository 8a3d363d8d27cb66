package callbacks

import android.os.Handler
import android.os.Looper
import com.ixsafen.blazesdk.shared.results.BlazeResult

/**
 * Hands a result to the host's callback on the main thread.
 */
fun dispatchSuccessResult(callback: (BlazeResult<*>) -> Unit, result: BlazeResult.Success<*>) = onMain { callback(result) }

fun dispatchErrorResult(callback: (BlazeResult<*>) -> Unit, result: BlazeResult.Error) = onMain { callback(result) }

private fun onMain(block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post(block)
}
