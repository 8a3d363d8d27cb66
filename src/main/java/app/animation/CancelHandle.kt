package app.animation

/** The handle that stops an animation when its coroutine ends (kotlinx.coroutines' DisposableHandle, renamed). */
typealias CancelHandle = kotlinx.coroutines.DisposableHandle
