/*
 * Removes a batch of analytics_do_not_track rows: the SQL text grows to match the id count, the
 * ids are bound in list order, and only the execution itself sits inside the transaction.
 */
package analytics.dispatch;

import androidx.room.RoomDatabase;
import app.style.ChipStyleMerger;
import kotlin.Unit;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.text.ErrorTextFormatter;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Deletes the given analytics_do_not_track rows with one statement inside a transaction, and
 * returns Unit.INSTANCE.
 */
public final class DeleteDoNotTracksByIdsCallable implements Callable {
    public final AnalyticsDoNotTrackDaoImpl dao;
    public final List ids;

    public DeleteDoNotTracksByIdsCallable(AnalyticsDoNotTrackDaoImpl analyticsDoNotTrackDaoImpl, List list) {
        this.dao = analyticsDoNotTrackDaoImpl;
        this.ids = list;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        StringBuilder builder = ErrorTextFormatter.newBuilder("DELETE FROM analytics_do_not_track WHERE id IN (");
        List list = this.ids;
        // The placeholders must number list.size(), since the loop binds one value per element at
        // positions 1 to n.
        ChipStyleMerger.appendPlaceholders(list.size(), builder);
        builder.append(")");
        String sql = builder.toString();
        AnalyticsDoNotTrackDaoImpl analyticsDoNotTrackDaoImpl = this.dao;
        AnalyticsDoNotTrackDaoImpl analyticsDoNotTrackDaoImpl2 = analyticsDoNotTrackDaoImpl;
        SupportSQLiteStatement compileStatement = analyticsDoNotTrackDaoImpl.database.compileStatement(sql);
        Iterator it = list.iterator();
        int index = 1;
        while (it.hasNext()) {
            // Elements must be non-null Longs: ids [4, 9] bind 4 at 1 and 9 at 2, while a null or
            // non-Long element throws before any transaction begins.
            Long id = (Long) it.next();
            compileStatement.bindLong(index, id.longValue());
            index++;
        }
        RoomDatabase database = analyticsDoNotTrackDaoImpl2.database;
        database.beginTransaction();
        try {
            compileStatement.executeUpdateDelete();
            AnalyticsDoNotTrackDaoImpl analyticsDoNotTrackDaoImpl3 = this.dao;
            Unit unit = Unit.INSTANCE;
            // Skipped if executeUpdateDelete throws, so endTransaction then rolls the delete back.
            analyticsDoNotTrackDaoImpl3.database.setTransactionSuccessful();
            return unit;
        } finally {
            database.endTransaction();
        }
    }
}
