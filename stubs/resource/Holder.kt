// Stand-in for Glide's resource interface (renamed in this build): holds one value.
package resource

interface Holder {
    fun get(): Any?
}
