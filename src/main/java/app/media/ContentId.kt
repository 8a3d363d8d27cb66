/*
 * Picks one content kind, story, story page, moment or video, together with its string IDs.
 */
package app.media

sealed class ContentId {
    class StoryId(val storyId: String): ContentId()
    class StoryPageId(val storyId: String, val pageId: String): ContentId()
    class MomentId(val momentId: String): ContentId()
    class VideoId(val videoId: String): ContentId()
}
