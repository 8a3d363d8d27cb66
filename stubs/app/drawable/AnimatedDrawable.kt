// Stands in for Fresco's animated drawable (renamed in this build): a drawable that reports its
// animation to a listener.
package app.drawable

interface AnimatedDrawable {
    fun setListener(listener: AnimationListener?)
}
