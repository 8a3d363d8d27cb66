package app.logs;

import app.coroutines.FirstStepContinuation;
import app.coroutines.SecondStepContinuation;
import app.coroutines3.SuspendableContinuation;

import com.ixsafen.blazesdk.logger.local.BlazeLogLocal;

import java.util.List;

/**
 * Data access for stored log entries. Each operation is a suspend call that takes its continuation
 * last.
 */
public abstract class LogDao {

    public abstract Object insertLogs(BlazeLogLocal[] logs, SuspendableContinuation continuation);

    public abstract Object deleteLogs(List<String> ids, FirstStepContinuation continuation);

    public abstract Object queryLogs(int limit, SecondStepContinuation continuation);
}
