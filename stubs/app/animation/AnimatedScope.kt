// Stands in for Compose animation's AnimatedVisibilityScope (renamed).
package app.animation

interface AnimatedScope
