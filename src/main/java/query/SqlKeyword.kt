package query

/** SQL keywords the statement writers emit. */
enum class SqlKeyword { INSERT, OR, REPLACE, INTO, SELECT, FROM, AS, LEFT, JOIN, ON }
