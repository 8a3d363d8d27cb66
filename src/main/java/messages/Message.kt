package messages

/** A value a reactive source emits to its observers. */
open class Message
