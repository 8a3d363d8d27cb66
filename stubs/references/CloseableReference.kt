// Points this build's other renamed CloseableReference at the stand-in in app.references.
package references

typealias CloseableReference<T> = app.references.CloseableReference<T>
