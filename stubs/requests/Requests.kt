// Stands in for Glide's default registry and request-manager factory (renamed).
package requests

class DefaultRegistry(@JvmField val kind: Int)

interface RequestManagerFactory
