// Stands in for the audience-measurement SDK's tracker listener (renamed); kind says which listener it is.
package callbacks

class TrackerCallback(val kind: Int)
