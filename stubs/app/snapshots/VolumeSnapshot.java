// Stands in for the Open Measurement SDK's registry of measured players (renamed): the entries running.
package app.snapshots;

import app.players.PlayerEntry;
import java.util.ArrayList;

public final class VolumeSnapshot {
    public static final VolumeSnapshot INSTANCE = new VolumeSnapshot();

    public final ArrayList<PlayerEntry> entries = new ArrayList<>();
}
