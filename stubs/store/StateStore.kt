// Stands in for Compose runtime's updated-state holder (renamed): the latest value a gesture loop reads.
package store

class StateStore(var current: Any?)
