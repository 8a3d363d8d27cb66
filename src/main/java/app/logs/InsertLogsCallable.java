/*
 * Inserts an array of log entries through the DAO's LogInsertAdapter inside one database
 * transaction and returns the list produced by the adapter's g call.
 */
package app.logs;

import com.ixsafen.blazesdk.logger.local.BlazeLogLocal;

import java.util.List;
import java.util.concurrent.Callable;

public final class InsertLogsCallable implements Callable<List<Long>> {
    public final LogDaoImpl dao;
    public final BlazeLogLocal[] locals;

    public InsertLogsCallable(LogDaoImpl logDao, BlazeLogLocal[] blazeLogLocalArr) {
        this.dao = logDao;
        this.locals = blazeLogLocalArr;
    }

    @Override // java.util.concurrent.Callable
    public final List<Long> call() {
        List<Long> rowIds;
        this.dao.database.beginTransaction();
        try {
            rowIds = ((LogInsertAdapter)this.dao.insertAdapter).g(this.locals);
            this.dao.database.setTransactionSuccessful();
        } finally {
            // Runs whether or not g throws; if it throws, the transaction is never marked
            // successful and the exception propagates to the caller.
            this.dao.database.endTransaction();
        }
        return rowIds;
    }
}
