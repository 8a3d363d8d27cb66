package config

/** How the videos player presents its content (the view model's playerConfigVideos). */
typealias VideosPlayerConfig = com.ixsafen.blazesdk.features.videos.models.ui.VideosUiModel
