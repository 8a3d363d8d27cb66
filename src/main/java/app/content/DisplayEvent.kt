package app.content

/** A message the player page shows the user. */
class DisplayEvent(val message: String)
