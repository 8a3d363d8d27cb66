// Stands in for a renamed descriptor-schema cache key.
package key

class DescriptorKey(val name: String)
