// Stands in for requery's tuple result wrapper (renamed): one row handed to the caller.
package app.sqlrows

import app.sqlmodel.SqlRowData

class SqlRowWrapper(@JvmField val row: SqlRowData)
