/*
 * Deletes the blaze_logs rows whose ids are given, building an IN clause sized to the id list and
 * running it inside a transaction on the DAO's database.
 */
package app.logs;

import androidx.sqlite.db.SupportSQLiteStatement;
import app.style.ChipStyleMerger;
import app.text.ErrorTextFormatter;

import androidx.room.RoomDatabase;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DeleteLogsCallable implements Callable<Unit> {
    public final LogDaoImpl dao;
    public final List ids;

    public DeleteLogsCallable(LogDaoImpl logDao, List list) {
        this.dao = logDao;
        this.ids = list;
    }

    @Override // java.util.concurrent.Callable
    public final Unit call() {
        StringBuilder newBuilder = ErrorTextFormatter.newBuilder("DELETE FROM blaze_logs WHERE id IN (");
        // The id count goes to appendPlaceholders, and the loop below binds exactly that many
        // positions starting at 1, as SQLite numbering requires; three ids bind positions 1 to 3.
        ChipStyleMerger.appendPlaceholders(this.ids.size(), newBuilder);
        newBuilder.append(")");
        String string = newBuilder.toString();
        RoomDatabase statementDatabase = this.dao.database;
        RoomDatabase transactionDatabase = this.dao.database;
        SupportSQLiteStatement compileStatement = statementDatabase.compileStatement(string);
        int i = 1;
        for (String string2 : (List<String>)this.ids) {
            if (string2 == null) {
                compileStatement.bindNull(i);
            } else {
                compileStatement.bindString(i, string2);
            }
            i++;
        }
        transactionDatabase.beginTransaction();
        try {
            compileStatement.executeUpdateDelete();
            transactionDatabase.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // If setTransactionSuccessful was not reached, as when the delete throws,
            // endTransaction rolls the transaction back.
            transactionDatabase.endTransaction();
        }
    }
}
