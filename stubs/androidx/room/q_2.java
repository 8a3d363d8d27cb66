// Stands in for Room's query with bound arguments (renamed q_2): b makes one, U binds a long,
// release drops the bound values.
package androidx.room;

public class q_2 {
    public final String sql;
    public final String[] args;

    private q_2(int argCount, String sql) {
        this.sql = sql;
        this.args = new String[argCount];
    }

    public static q_2 b(int argCount, String sql) {
        return new q_2(argCount, sql);
    }

    public void U(int index, long value) {
        args[index - 1] = Long.toString(value);
    }

    public void release() {
        java.util.Arrays.fill(args, null);
    }
}
