/*
 * Deletes a batch of analytics_track rows by expanding the IN list to one placeholder per id,
 * binding the ids in order, and executing inside a transaction opened only after binding.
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
 * Deletes the given analytics_track rows with one statement inside a transaction, and returns
 * Unit.INSTANCE.
 */
public final class DeleteTracksByIdsCallable implements Callable {
    public final AnalyticsTrackDaoImpl dao;
    public final List ids;

    public DeleteTracksByIdsCallable(AnalyticsTrackDaoImpl analyticsTrackDaoImpl, List list) {
        this.dao = analyticsTrackDaoImpl;
        this.ids = list;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        StringBuilder builder = ErrorTextFormatter.newBuilder("DELETE FROM analytics_track WHERE id IN (");
        List list = this.ids;
        // Placeholder count has to equal list.size(); the loop below binds exactly one value per
        // element.
        ChipStyleMerger.appendPlaceholders(list.size(), builder);
        builder.append(")");
        String sql = builder.toString();
        AnalyticsTrackDaoImpl analyticsTrackDaoImpl = this.dao;
        AnalyticsTrackDaoImpl analyticsTrackDaoImpl2 = analyticsTrackDaoImpl;
        SupportSQLiteStatement compileStatement = analyticsTrackDaoImpl.database.compileStatement(sql);
        Iterator it = list.iterator();
        int index = 1;
        while (it.hasNext()) {
            // Each element is cast to Long and unboxed: for ids [12, 30], 12 goes to position 1
            // and 30 to position 2; a null element fails here, before the transaction.
            Long id = (Long) it.next();
            compileStatement.bindLong(index, id.longValue());
            index++;
        }
        RoomDatabase database = analyticsTrackDaoImpl2.database;
        database.beginTransaction();
        try {
            compileStatement.executeUpdateDelete();
            AnalyticsTrackDaoImpl analyticsTrackDaoImpl3 = this.dao;
            Unit unit = Unit.INSTANCE;
            // Not reached when executeUpdateDelete throws, so endTransaction undoes the delete.
            analyticsTrackDaoImpl3.database.setTransactionSuccessful();
            return unit;
        } finally {
            database.endTransaction();
        }
    }
}
