// Stands in for an image request's Disposable (renamed in this build): cancels a request's work.
package app.request

interface Disposable {
    fun dispose()
}
