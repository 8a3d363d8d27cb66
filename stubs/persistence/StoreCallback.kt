// Stands in for androidx.datastore's CorruptionHandler (renamed): what a store does with unreadable data.
package persistence

import androidx.datastore.core.CorruptionException

interface StoreCallback {
    fun handleCorruption(exception: CorruptionException): Any?
}
