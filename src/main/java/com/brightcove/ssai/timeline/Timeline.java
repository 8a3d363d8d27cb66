package com.brightcove.ssai.timeline;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The ad breaks of a stitched stream, in stream (absolute) time, and the playable window. Maps
 * stream positions to content positions by leaving the ads out.
 */
public class Timeline {

    /** An ad break: where it starts in the stream and how long it plays, in ms. */
    public static final class AdPod {
        public final long absoluteStart;
        public final long duration;

        public AdPod(long absoluteStart, long duration) {
            this.absoluteStart = absoluteStart;
            this.duration = duration;
        }

        public long getAbsoluteEnd() {
            return absoluteStart + duration;
        }
    }

    private final List<AdPod> adPods = new ArrayList<>();
    private long minPlayablePosition;
    private long maxPlayablePosition;

    public Timeline(List<AdPod> pods, long maxPlayablePosition) {
        for (AdPod pod : pods) {
            addAdPod(pod);
        }
        this.maxPlayablePosition = maxPlayablePosition;
    }

    /** Adds a break, keeping the list ordered by start; a break already known is ignored. */
    public synchronized boolean addAdPod(AdPod pod) {
        int index = 0;
        for (AdPod existing : adPods) {
            if (existing.absoluteStart == pod.absoluteStart) {
                return false;
            }
            if (existing.absoluteStart > pod.absoluteStart) {
                break;
            }
            index++;
        }
        adPods.add(index, pod);
        return true;
    }

    /** Ends the break playing at the stream position there. */
    public synchronized void endAdPodAt(long absolutePosition) {
        for (int i = 0; i < adPods.size(); i++) {
            AdPod pod = adPods.get(i);
            if (absolutePosition >= pod.absoluteStart && absolutePosition < pod.getAbsoluteEnd()) {
                adPods.set(i, new AdPod(pod.absoluteStart, absolutePosition - pod.absoluteStart));
                return;
            }
        }
    }

    public synchronized List<AdPod> getAdPods() {
        return Collections.unmodifiableList(new ArrayList<>(adPods));
    }

    /** The break playing at the stream position, or null during content. */
    public synchronized AdPod getAdPodAt(long absolutePosition) {
        for (AdPod pod : adPods) {
            if (absolutePosition >= pod.absoluteStart && absolutePosition < pod.getAbsoluteEnd()) {
                return pod;
            }
        }
        return null;
    }

    /**
     * Content position for a stream position: the ads played before it are left out, and a
     * position inside a break maps to where the break sits in the content.
     */
    public synchronized long getContentPlayheadPosition(long absolutePosition) {
        long adTime = 0;
        for (AdPod pod : adPods) {
            if (absolutePosition >= pod.getAbsoluteEnd()) {
                adTime += pod.duration;
            } else if (absolutePosition >= pod.absoluteStart) {
                adTime += absolutePosition - pod.absoluteStart;
            }
        }
        return absolutePosition - adTime;
    }

    public synchronized void updatePlayableWindow(long minPosition, long maxPosition) {
        minPlayablePosition = minPosition;
        maxPlayablePosition = maxPosition;
    }

    public synchronized long getMinPlayablePosition() {
        return minPlayablePosition;
    }

    public synchronized long getMaxPlayablePosition() {
        return maxPlayablePosition;
    }
}
