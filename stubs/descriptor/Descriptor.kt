// Stands in for a renamed serial descriptor: the key under which a class's cached names are kept.
package descriptor

class Descriptor(val serialName: String)
