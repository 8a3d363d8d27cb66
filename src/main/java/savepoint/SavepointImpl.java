/*
 * An immutable java.sql.Savepoint that returns the id and name it was built with; neither is
 * checked, so the name may be null.
 */
package savepoint;

import java.sql.Savepoint;

public final class SavepointImpl implements Savepoint {
    public final int savePointId;
    public final String savePointName;

    public SavepointImpl(int savePointId, String savePointName) {
        this.savePointId = savePointId;
        this.savePointName = savePointName;
    }

    @Override
    public final int getSavepointId() {
        return this.savePointId;
    }

    @Override
    public final String getSavepointName() {
        return this.savePointName;
    }
}
