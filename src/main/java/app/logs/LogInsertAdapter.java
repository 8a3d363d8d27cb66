/*
 * Supplies the insert statement for blaze_logs and binds one BlazeLogLocal's fields to it, for use
 * on LogDaoImpl's insert path.
 */
package app.logs;

import androidx.room.RoomDatabase;

import app.logconfig.LogLevel;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixsafen.blazesdk.logger.local.BlazeLogLocal;

public final class LogInsertAdapter extends androidx.room.g_2 {
    public final LogDaoImpl dao;

    public LogInsertAdapter(LogDaoImpl logDaoImpl, RoomDatabase database) {
        super(database, 1);
        this.dao = logDaoImpl;
    }

    @Override // androidx.room.g_2
    public final String b() {
        // OR REPLACE makes SQLite replace a row that violates a uniqueness constraint instead of
        // failing the insert.
        return "INSERT OR REPLACE INTO `blaze_logs` (`id`,`request`,`level`,`reporting_timestamp`,`is_immediate`,`api_scheme_version`) VALUES (?,?,?,?,?,?)";
    }

    @Override // androidx.room.g_2
    public final void d(SupportSQLiteStatement statement, Object obj) {
        // Bind positions 1 to 6 follow the column order in the statement above, and each null
        // string field is bound as SQL NULL.
        BlazeLogLocal blazeLogLocal = (BlazeLogLocal) obj;
        if (blazeLogLocal.getId() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, blazeLogLocal.getId());
        }
        if (blazeLogLocal.getRequest() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, blazeLogLocal.getRequest());
        }
        this.dao.converters.getClass();
        LogLevel level = blazeLogLocal.getLevel();
        String name = null;
        if (level != null) {
            // The level is stored by its enum constant name, so a constant named ERROR is written
            // as "ERROR", the text that queryLogs matches when ordering.
            name = level.name();
        }
        if (name == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, name);
        }
        if (blazeLogLocal.getReportingTimestamp() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, blazeLogLocal.getReportingTimestamp());
        }
        // Stored as 1 or 0, which queryLogs sorts in descending order so immediate entries come
        // first.
        statement.bindLong(5, blazeLogLocal.isImmediate() ? 1L : 0L);
        if (blazeLogLocal.getApiSchemeVersion() == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, blazeLogLocal.getApiSchemeVersion());
        }
    }
}
