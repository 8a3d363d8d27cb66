// Stands in for the leak-tracking owner (renamed in this build) that a finalizer-reporting holder
// is bound to.
package app.settings

interface EventBuilder
