// Stands in for a renamed library callback marker interface.
package callbacks

interface Callback
