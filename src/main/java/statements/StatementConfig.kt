package statements

/** Settings a statement writer is created with. */
class StatementConfig
