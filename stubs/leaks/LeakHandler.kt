// Points this build's renamed leak handler at CloseableReference's, in app.references.
package leaks

typealias LeakHandler = app.references.CloseableReference.LeakHandler
