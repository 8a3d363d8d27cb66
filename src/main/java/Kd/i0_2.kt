package Kd

/** A launched coroutine's handle, under its renamed name. */
typealias i0_2 = kotlinx.coroutines.Job
