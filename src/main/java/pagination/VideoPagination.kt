package pagination

import com.ixsafen.blazesdk.features.videos.models.responses.VideosResponse

/** The loaded page with its total set: a page that names none counts only its own videos. */
fun updateVideoPaginationParams(data: Any): VideosResponse {
    val response = data as VideosResponse
    return if (response.totalItems != null) response else response.copy(totalItems = response.result?.size ?: 0)
}
