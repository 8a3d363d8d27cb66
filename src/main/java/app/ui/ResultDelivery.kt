package app.ui

import com.ixsafen.blazesdk.shared.results.BlazeResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Hands the host's callback its success on the main thread. */
suspend fun deliverSuccess(callback: (BlazeResult<Unit>) -> Unit, result: BlazeResult.Success<Unit>) =
    withContext(Dispatchers.Main) { callback(result) }

/** Hands the host's callback its error on the main thread. */
suspend fun deliverError(callback: (BlazeResult<Unit>) -> Unit, result: BlazeResult.Error) =
    withContext(Dispatchers.Main) { callback(result) }
