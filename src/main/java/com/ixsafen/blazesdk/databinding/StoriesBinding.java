/*
 * Binds the stories layout: inflate creates the view tree, and bind finds its two required
 * children by id before wrapping them with the root, failing if either one is absent.
 */
package com.ixsafen.blazesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.ixsafen.blazesdk.R;

/**
 * View binding of stories: the story pager and the overlay that blocks touches on it.
 */
public final class StoriesBinding {
    private final FrameLayout rootView;
    public final ViewPager2 blazeStoriesViewPager;
    public final View blazeStoriesBlockUserInteraction;

    private StoriesBinding(FrameLayout rootView, ViewPager2 blazeStoriesViewPager, View blazeStoriesBlockUserInteraction) {
        this.rootView = rootView;
        this.blazeStoriesViewPager = blazeStoriesViewPager;
        this.blazeStoriesBlockUserInteraction = blazeStoriesBlockUserInteraction;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static StoriesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated without attaching, so bind always receives the layout's root;
        // when attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.stories, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static StoriesBinding bind(View rootView) {
        // findViewById searches the root itself and all its descendants, and returns null when the
        // id is absent.
        ViewPager2 pager = rootView.findViewById(R.id.blaze_stories_view_pager);
        View block = rootView.findViewById(R.id.blaze_stories_block_user_interaction);
        if (pager == null || block == null) {
            // When both views are missing, only the pager's id is reported, because it is checked
            // first.
            int missing = pager == null ? R.id.blaze_stories_view_pager : R.id.blaze_stories_block_user_interaction;
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(missing));
        }
        // The cast requires the layout's root to be a FrameLayout.
        return new StoriesBinding((FrameLayout) rootView, pager, block);
    }
}
