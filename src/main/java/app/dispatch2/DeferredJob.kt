package app.dispatch2

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job

/** The coroutine job types under this build's names. */
typealias DeferredJob = Deferred<*>
typealias BaseJob = Job

fun BaseJob.addCompletionHandler(handler: (Throwable?) -> Unit) = invokeOnCompletion(handler)
