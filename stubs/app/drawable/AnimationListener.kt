// Stands in for Fresco's animated-drawable AnimationListener (renamed in this build).
package app.drawable

interface AnimationListener
