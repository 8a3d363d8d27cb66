package core

/** Values a session falls back to when its file name or caller gives none. */
class SessionDefaults(val defaultName: String)
