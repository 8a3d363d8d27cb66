/*
 * Implements LogDao over a RoomDatabase. Each operation wraps its work in a Callable that holds
 * this DAO, then hands it to e_2 together with the database and the caller's Continuation. The
 * callables read the database and insert-adapter fields that the constructor sets up.
 */
package app.logs;

import android.os.CancellationSignal;

import androidx.room.RoomDatabase;
import androidx.room.q_2;

import kotlin.coroutines.Continuation;

import com.ixsafen.blazesdk.logger.local.BlazeLogLocal;

import java.util.List;

public final class LogDaoImpl extends  LogDao {
    public final RoomDatabase database;
    public final LogInsertAdapter insertAdapter;
    public final Converters converters;

    public LogDaoImpl(RoomDatabase database) {
        this.converters = new Converters();
        this.database = database;
        this.insertAdapter = new LogInsertAdapter(this, database);
    }

    @Override
    public final Object insertLogs(BlazeLogLocal[] logs, Continuation continuation) {
        InsertLogsCallable callable = new InsertLogsCallable(this, logs);
        return androidx.room.e_2.c(this.database, callable, continuation);
    }

    @Override
    public final Object deleteLogs(List<String> ids, Continuation continuation) {
        DeleteLogsCallable callable = new DeleteLogsCallable(this, ids);
        return androidx.room.e_2.c(this.database, callable, continuation);
    }

    /**
     * A level outside the five listed, or NULL, maps to 6 and sorts after DEBUG. Since
     * is_immediate is stored as 1 or 0, DESC puts immediate rows first, so an immediate DEBUG row
     * precedes a non-immediate CRITICAL one.
     */
    @Override
    public final Object queryLogs(int limit, Continuation continuation) {
        // Immediate logs first, then by severity, then oldest first.
        q_2 roomSQLiteQuery = q_2.b(1, "\n" + "        SELECT * FROM blaze_logs \n" + "        ORDER BY \n" + "            is_immediate DESC,\n" + "            CASE level \n" + "                WHEN 'CRITICAL' THEN 1 \n" + "                WHEN 'ERROR' THEN 2 \n" + "                WHEN 'WARN' THEN 3 \n" + "                WHEN 'INFO' THEN 4 \n" + "                WHEN 'DEBUG' THEN 5 \n" + "                ELSE 6 \n" + "            END ASC,\n" + "            reporting_timestamp ASC\n" + "        LIMIT ?\n" + "    ");

        // limit is widened to long and given index 1, which matches the only ? in the query, the
        // one in LIMIT.
        roomSQLiteQuery.U(1, (long) limit);
        CancellationSignal cancellationSignal = new CancellationSignal();
        QueryLogsCallable callable = new QueryLogsCallable(this, roomSQLiteQuery);
        return androidx.room.e_2.b(this.database, cancellationSignal, callable, continuation);
    }
}
