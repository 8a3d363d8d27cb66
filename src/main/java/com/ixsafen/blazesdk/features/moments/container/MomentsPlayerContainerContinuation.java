/*
 * Stores the suspended state of BlazeMomentsPlayerContainer.Companion.internalPrepareMoments: a
 * player id, a data source type, a caching level, the muted and autoPlay flags, the resume result
 * and a label.
 */
package com.ixsafen.blazesdk.features.moments.container;

import com.ixsafen.blazesdk.data_source.BlazeDataSourceType;
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MomentsPlayerContainerContinuation extends ContinuationImpl {
    public final BlazeMomentsPlayerContainer.Companion companion;
    public String playerId;
    public BlazeDataSourceType dataSourceType;
    public BlazeCachingLevel cachingLevel;
    public boolean muted;
    public boolean autoPlay;
    public Object result;
    public int label;

    public MomentsPlayerContainerContinuation(BlazeMomentsPlayerContainer.Companion companion, Continuation<Object> completion) {
        super(completion);
        this.companion = companion;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;
        // Every argument but the last is null or false, so the fields above reach the call only
        // through this object.
        return companion.internalPrepareMoments(null, null, null, false, false, this);
    }
}
