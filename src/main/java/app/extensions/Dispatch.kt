package app.extensions

import app.coroutines.GlobalErrorHandler
import com.ixsafen.blazesdk.shared.BlazeSDK
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

private val ioScope = CoroutineScope(
    SupervisorJob() + Dispatchers.IO + GlobalErrorHandler(CoroutineExceptionHandler.Key)
)

/** Runs [block] on the SDK's IO scope; a failure goes to the global catcher. */
fun BlazeSDK.dispatchOnIO(block: suspend CoroutineScope.() -> Unit): Job = ioScope.launch(block = block)
