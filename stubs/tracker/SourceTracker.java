// Stands in for SoLoader's record of the app's apk path: a version bumped on every new path.
package tracker;

public class SourceTracker {
    public int version;
    private String sourceDir;

    public SourceTracker(int version) {
        this.version = version;
    }

    /** Records the path; true when it differs from the one recorded before. */
    public synchronized boolean updateSourceDir(String dir) {
        if (dir == null || dir.equals(sourceDir)) return false;
        boolean changed = sourceDir != null;
        sourceDir = dir;
        if (changed) version++;
        return changed;
    }
}
