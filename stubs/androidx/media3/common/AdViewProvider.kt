// Stands in for Media3's AdViewProvider: the same interface the build holds renamed as app.viewport.ViewportListener.
package androidx.media3.common

typealias AdViewProvider = app.viewport.ViewportListener
