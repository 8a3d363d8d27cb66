// Stands in for a renamed library state cell shared between callbacks.
package state

class StateHolder
