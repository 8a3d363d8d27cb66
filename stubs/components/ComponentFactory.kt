// Stands in for the factory type a type-keyed registry holds beside its class (no member is called).
package components

interface ComponentFactory
