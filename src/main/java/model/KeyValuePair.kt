package model

/** A key with its value. */
data class KeyValuePair<K, V>(val key: K, val value: V)
