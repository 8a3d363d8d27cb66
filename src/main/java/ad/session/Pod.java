/*
 * Groups one ad break's linear, nonlinear and display items under a shared identifier. It prints a
 * summary of them and returns the item for a header type, and any slot may be null.
 */
package ad.session;

import types.HeaderTypes;

public final class Pod {
    public PodItem display;
    public PodItem linear;
    public PodItem nonlinear;
    public String velnodexId;

    @Override
    public final String toString() {
        PodItem podItem = this.display;
        PodItem podItem2 = this.nonlinear;
        // Each count is 0 or 1, since a slot holds at most one item; item texts follow the header
        // in linear, nonlinear, display order, and empty slots add nothing.
        return new StringBuilder().append(String.format("%n--- Pod ---%n velnodexId:%s PodItems: %d linear, %d nonlinear, %d display%n", this.velnodexId, Integer.valueOf(this.linear == null ? 0 : 1), Integer.valueOf(podItem2 == null ? 0 : 1), Integer.valueOf(podItem == null ? 0 : 1))).append(this.linear == null ? "" : this.linear.toString()).append(podItem2 == null ? "" : podItem2.toString()).append(podItem != null ? podItem.toString() : "").toString();
    }

    public final PodItem getItemByType(int type) {
        // Ordinal 0 selects linear, 1 nonlinear and 2 display; any other ordinal gives null rather
        // than an exception.
        switch (HeaderTypes.ordinal(type)) {
            case 0:
                return this.linear;
            case 1:
                return this.nonlinear;
            case 2:
                return this.display;
            default:
                return null;
        }
    }
}
