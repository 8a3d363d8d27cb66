// Stands in for Media3's AudioCapabilities (renamed c_2): what the current audio route can play.
package X1;

public final class c_2 {
    public final int maxChannelCount;

    public c_2(int maxChannelCount) {
        this.maxChannelCount = maxChannelCount;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof c_2 && ((c_2) other).maxChannelCount == maxChannelCount;
    }

    @Override
    public int hashCode() {
        return maxChannelCount;
    }
}
