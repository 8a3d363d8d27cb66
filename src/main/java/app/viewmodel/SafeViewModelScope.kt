package app.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import appconfig.AppConfigRepository
import com.ixsafen.blazesdk.shared.BlazeSDK
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import java.util.concurrent.Executor
import kotlin.coroutines.CoroutineContext

private val mainDispatcher: CoroutineDispatcher by lazy {
    val handler = Handler(Looper.getMainLooper())
    Executor { handler.post(it) }.asCoroutineDispatcher()
}

private fun ViewModel.safeLaunch(context: CoroutineContext, block: suspend CoroutineScope.() -> Unit): Job =
    viewModelScope.launch(context) {
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            // Failures go to the SDK's catcher instead of crashing the app.
            BlazeSDK.globalThrowableCatcher(t, null)
        }
    }

/** Runs [block] on the IO pool for as long as the view model lives. */
fun ViewModel.safeViewModelScopeIO(block: suspend CoroutineScope.() -> Unit): Job = safeLaunch(Dispatchers.IO, block)

/** Runs [block] on the main thread for as long as the view model lives. */
fun ViewModel.safeViewModelScopeMain(block: suspend CoroutineScope.() -> Unit): Job = safeLaunch(mainDispatcher, block)

/** Whether video events carry the videos' own analytics data. */
fun isExtraPropsEnabled(): Boolean = AppConfigRepository.currentConfig?.isExtraPropsEnabled == true
