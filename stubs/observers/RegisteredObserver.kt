// Stands in for the observer type a type-keyed registry holds beside its class (no member is called).
package observers

interface RegisteredObserver
