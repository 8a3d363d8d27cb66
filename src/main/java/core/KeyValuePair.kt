package core

/** A pair under the name the widget and interaction actions use. */
typealias KeyValuePair<A, B> = Pair<A, B>
