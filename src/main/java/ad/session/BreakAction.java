/*
 * Describes an action on an ad break with a type code, duration, optional time offset and settable
 * id, and renders it as log text.
 */
package ad.session;

// Representation of an action to be applied to a commercial break

public final class BreakAction {

    public String id;
    public final int actionType;
    public final long timeOffset;
    public final long duration;


    public BreakAction(int actionType, long duration, String id) {
        // -1 marks that there is no time offset, and toString then leaves the offset out.
        this.timeOffset = -1;
        this.actionType = actionType;
        this.duration = duration;
        this.id = id;
    }

    // Constructor for TRUNCATE_BREAK
    public BreakAction(long timeOffset, long duration) {
        // This constructor leaves id null, so toString prints "Id:null".
        this.timeOffset = timeOffset;
        this.duration = duration;
        this.actionType = 2; // TRUNCATE_BREAK
    }

    // Log text print
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();

        String actionTypeString;
        // Action codes 1 to 4 map to these names.
        switch (this.actionType) {
            case 1:
                actionTypeString = "REMOVE_POD";
                break;
            case 2:
                actionTypeString = "TRUNCATE_BREAK";
                break;
            case 3:
                actionTypeString = "RECALIBRATE_BREAK";
                break;
            case 4:
                actionTypeString = "UNKNOWN_ACTION";
                break;
            default:
                throw null;
        }

        Object[] args = new Object[]{this.id, actionTypeString};
        sb.append(String.format("%n--- Action ---%n Id:%s type:%s", args));

        // REMOVE_POD (code 1) prints no duration. A truncate with offset 5000 and duration 2000
        // logs " Id:null type:TRUNCATE_BREAK, duration:2000, timeOffset:5000".
        if (this.actionType != 1) {
            sb.append(", duration:");
            sb.append(this.duration);
        }

        long offset = this.timeOffset;
        if (offset != -1) {
            sb.append(", timeOffset:");
            sb.append(this.timeOffset);
        }

        sb.append("\n");

        return sb.toString();
    }
}
