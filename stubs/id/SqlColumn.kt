// Stands in for a query library's column attribute (renamed in this build).
package id

interface SqlColumn
