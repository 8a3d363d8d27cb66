// Stands in for Coil's strong memory cache (renamed): holds the cache that evicted entries go to.
package callback

class CallbackHolder(@JvmField val target: Any?)
