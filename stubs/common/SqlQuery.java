// Stands in for AndroidX sqlite's simple query (renamed common.SqlQuery): SQL text plus the kind it was built as.
package common;

public class SqlQuery {
  public final String sql;
  public final int kind;

  public SqlQuery(String sql, int kind) {
    this.sql = sql;
    this.kind = kind;
  }
}
