package app.pool2

import androidx.core.util.Pools

/** The object-pool interface the pools of this package implement. */
typealias Pool<T> = Pools.Pool<T>
