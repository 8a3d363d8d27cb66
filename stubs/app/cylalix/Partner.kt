// Stands in for the Open Measurement SDK's Partner under this build's kind-built name.
package app.cylalix

class Partner(@JvmField val kind: Int)
