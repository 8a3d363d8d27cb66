/*
 * Binds the player activity layout, whose root view is itself the player container: inflate
 * creates the view, and bind checks its id and wraps it in both fields.
 */
package com.ixsafen.blazesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixsafen.blazesdk.R;

/**
 * View binding of blaze_layout_player_activity: the container the player view is added to.
 */
public final class BlazeLayoutPlayerActivityBinding {
    private final FrameLayout rootView;
    public final FrameLayout playerContainer;

    private BlazeLayoutPlayerActivityBinding(FrameLayout rootView, FrameLayout playerContainer) {
        this.rootView = rootView;
        this.playerContainer = playerContainer;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static BlazeLayoutPlayerActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BlazeLayoutPlayerActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached and then added by hand if asked, so bind always gets
        // the layout's root; attaching needs a non-null parent.
        View root = inflater.inflate(R.layout.blaze_layout_player_activity, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static BlazeLayoutPlayerActivityBinding bind(View rootView) {
        // Only a root with the playerContainer id is accepted; any other root throws an exception
        // that names that id.
        if (rootView.getId() != R.id.playerContainer) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.playerContainer));
        }
        // One FrameLayout fills both fields, and a root of any other view type fails the cast.
        return new BlazeLayoutPlayerActivityBinding((FrameLayout) rootView, (FrameLayout) rootView);
    }
}
