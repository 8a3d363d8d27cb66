package app.logging

/** What a log is about: its identifier as reported, and the text every such log starts with. */
interface PingCallback {
    val value: String
    val defaultMessage: String
}
