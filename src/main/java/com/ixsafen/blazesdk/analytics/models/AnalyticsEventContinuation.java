/*
 * Holds the suspended state of AnalyticsEvent.Tracker.track so it can be resumed. It keeps the
 * owning tracker, the last resume result, a label, and slots for an action name, a category, each
 * props object, a screen name, several ids and an int of flags. Resuming calls invokeSuspend,
 * which records the result and calls track again with this object as its only non-null argument.
 */
package com.ixsafen.blazesdk.analytics.models;

import com.ixsafen.blazesdk.analytics.enums.EventActionName;
import com.ixsafen.blazesdk.analytics.enums.EventCategoryType;
import com.ixsafen.blazesdk.analytics.props.AnalyticsPropsAd;
import com.ixsafen.blazesdk.analytics.props.AnalyticsPropsInteraction;
import com.ixsafen.blazesdk.analytics.props.AnalyticsPropsMoments;
import com.ixsafen.blazesdk.analytics.props.AnalyticsPropsReferring;
import com.ixsafen.blazesdk.analytics.props.AnalyticsPropsStory;
import com.ixsafen.blazesdk.analytics.props.AnalyticsPropsTech;
import com.ixsafen.blazesdk.analytics.props.AnalyticsPropsVideos;
import com.ixsafen.blazesdk.analytics.props.AnalyticsPropsWidget;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AnalyticsEventContinuation extends ContinuationImpl {
    public final AnalyticsEvent.Tracker owner;
    public Object result;
    public int label;
    public EventActionName actionName;
    public EventCategoryType categoryType;
    public AnalyticsPropsAd adProps;
    public AnalyticsPropsInteraction interactionProps;
    public AnalyticsPropsMoments momentsProps;
    public AnalyticsPropsReferring referringProps;
    public String screenName;
    public AnalyticsPropsStory storyProps;
    public AnalyticsPropsTech techProps;
    public AnalyticsPropsVideos videosProps;
    public AnalyticsPropsWidget widgetProps;
    public String interactionId;
    public String adId;
    public String momentId;
    public String storyId;
    public String videoId;
    public String widgetId;
    public int flags;

    /**
     * The completion continuation goes to ContinuationImpl, and tracker is kept as owner so
     * invokeSuspend knows which instance to re-enter.
     */
    public AnalyticsEventContinuation(AnalyticsEvent.Tracker tracker, Continuation<Object> completion) {
        super(completion);
        this.owner = tracker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // Setting the sign bit leaves the low 31 bits of label intact: a label of 2 becomes
        // 0x80000002, and masking with Integer.MAX_VALUE gives 2 back.
        label |= Integer.MIN_VALUE;
        return owner.track(null, null, null, null, null,
                null, null, null, null, this);
    }
}
