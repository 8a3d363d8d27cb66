// Points the renamed pairs of this build at kotlin-stdlib's Pair.
package tuples

typealias KeyValuePair<A, B> = Pair<A, B>
typealias ValuePair<A, B> = Pair<A, B>
