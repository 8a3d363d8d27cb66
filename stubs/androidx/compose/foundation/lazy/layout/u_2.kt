// Stands in for Compose's lazy layout pinned-items list (renamed u_2 in this build).
package androidx.compose.foundation.lazy.layout

class u_2
