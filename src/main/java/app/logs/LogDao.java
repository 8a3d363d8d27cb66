/*
 * Declares insert, delete and limited query operations on stored log entries, each taking a
 * Continuation and returning Object; LogDaoImpl implements them.
 */
package app.logs;

import kotlin.coroutines.Continuation;

import com.ixsafen.blazesdk.logger.local.BlazeLogLocal;

import java.util.List;

public abstract class LogDao {

    public abstract Object insertLogs(BlazeLogLocal[] logs, Continuation continuation);

    public abstract Object deleteLogs(List<String> ids, Continuation continuation);

    public abstract Object queryLogs(int limit, Continuation continuation);
}
