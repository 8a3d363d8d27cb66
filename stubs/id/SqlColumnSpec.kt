// Stands in for a query library's column attribute with its table (renamed in this build).
package id

interface SqlColumnSpec : SqlColumn
