// Stands in for the gesture-handler library's per-handler event data builder (renamed).
package delegates

interface HandlerDelegate<T>
