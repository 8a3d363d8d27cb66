/*
 * Mutable holder of the values the AdBreak constructor reads: fill its fields, build the break,
 * then reset it to reuse it for the next break.
 */
package ad.session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdBreakBuilder {
    public ArrayList adverts = new ArrayList();
    public HashMap reports = new HashMap();
    public String id;
    public long startPosition;
    public int advertCount;
    public String breakType;
    public int reportCount;
    public String breakTypeName;
    public String podId;
    public String podType;
    public String podTitle;
    public XmlElement extension;
    public List podIds;
    public long timeOffsetValue;
    public Map trackingEvents;
    public final HashMap extras = new HashMap();

    /**
     * reset does not touch breakTypeName, podTitle, extension, podIds or trackingEvents, so those
     * carry over to the next break unless set again.
     */
    public final void reset() {
        this.adverts = new ArrayList();
        this.reports = new HashMap();
        this.id = null;
        this.startPosition = 0;
        this.advertCount = 0;
        this.breakType = null;
        this.reportCount = 0;
        this.podId = null;
        this.podType = null;
        this.timeOffsetValue = 0;
        // extras is final and is cleared in place; breaks already built are unaffected because
        // AdBreak copies it.
        this.extras.clear();
    }
}
