// Points the renamed pair of this build at kotlin-stdlib's Pair.
package tuples

typealias KeyValuePair<A, B> = Pair<A, B>
