// Stands in for the Blaze SDK's moments repository: the moments fetched per entry, as a flow
// (no moments API is part of this build).
package app.moments

import kotlinx.coroutines.flow.MutableStateFlow

object MomentsRepositoryImpl {
    val momentsFlow = MutableStateFlow<Map<String, Any>>(emptyMap())
}
