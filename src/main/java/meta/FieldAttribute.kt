package meta

import expr.QueryExpression

/** An attribute (column) of a stored entity. */
interface FieldAttribute : QueryExpression
