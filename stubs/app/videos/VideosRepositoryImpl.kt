// Stands in for the Blaze SDK's videos repository: the videos fetched per entry, as a flow
// (no videos repository is part of this build).
package app.videos

import kotlinx.coroutines.flow.MutableStateFlow

object VideosRepositoryImpl {
    val videosFlow = MutableStateFlow<Map<String, Any>>(emptyMap())
}
