/*
 * Runs the given query on the DAO's database and turns each row into a BlazeLogLocal, in row
 * order. Column positions are found by name once, before any row is read, and the cursor is closed
 * whether reading ends or throws.
 */
package app.logs;

import android.database.Cursor;

import androidx.room.q_2;

import com.ixsafen.blazesdk.logger.local.BlazeLogLocal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Reads the rows of the query into logs, in the order the query gives. */
public final class QueryLogsCallable implements Callable<List<BlazeLogLocal>> {
    public final LogDaoImpl dao;
    public final q_2 query;

    public QueryLogsCallable(LogDaoImpl dao, q_2 query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final List<BlazeLogLocal> call() {
        Cursor cursor = this.dao.database.query(this.query, null);
        try {
            // Each lookup throws when its column is absent, so a column mismatch fails before any
            // row is read.
            int id = cursor.getColumnIndexOrThrow("id");
            int request = cursor.getColumnIndexOrThrow("request");
            int level = cursor.getColumnIndexOrThrow("level");
            int timestamp = cursor.getColumnIndexOrThrow("reporting_timestamp");
            int immediate = cursor.getColumnIndexOrThrow("is_immediate");
            int version = cursor.getColumnIndexOrThrow("api_scheme_version");
            List<BlazeLogLocal> logs = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // The level text goes through the DAO's converters, so an unknown name becomes
                // null; is_immediate reads true for any nonzero int.
                logs.add(new BlazeLogLocal(
                        cursor.getString(id),
                        cursor.isNull(request) ? null : cursor.getString(request),
                        this.dao.converters.toLogLevel(cursor.isNull(level) ? null : cursor.getString(level)),
                        cursor.isNull(timestamp) ? null : cursor.getString(timestamp),
                        cursor.getInt(immediate) != 0,
                        cursor.isNull(version) ? null : cursor.getString(version)));
            }
            return logs;
        } finally {
            cursor.close();
        }
    }
}
