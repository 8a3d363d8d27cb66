/*
 * Resolves every child of the story_item layout once, when the binding is made, into final fields,
 * so the page holder reads views by field instead of searching the tree each time. Both inflate
 * and bind end in the private constructor, which looks up each id under the root through find. An
 * id absent from the inflated layout stops construction with an exception naming that id, so a
 * binding is never returned with a null field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.ixsafen.blazesdk.custom_views.BlazeStoriesProgressBar;
import com.ixsafen.blazesdk.custom_views.BlazeTextWithIconButton;

import com.ixsafen.blazesdk.R;

/**
 * View binding of story_item: one story page with its player, preview, interaction and captions
 * layers, header (progress, title, buttons), CTA, tap area and banner.
 */
public final class StoryItemBinding {
    /**
     * Kept private and exposed only through getRoot.
     */
    private final ConstraintLayout rootView;
    public final FrameLayout blazeStoryPlayerContainer;
    public final ImageView blazePreviewImage;
    public final ConstraintLayout blazeInteractionContainer;
    /**
     * The six interaction guidelines are typed as plain View, so only View methods are reachable
     * through these fields.
     */
    public final View blazeInteractionStartOffsetGuideline;
    public final View blazeInteractionTopOffsetGuideline;
    public final View blazeInteractionStartGuideline;
    public final View blazeInteractionEndGuideline;
    public final View blazeInteractionTopGuideline;
    public final View blazeInteractionBottomGuideline;
    public final ConstraintLayout blazeCaptionsContainer;
    public final View blazeStoryHeaderGradient;
    public final View blazeStoryPrevNextArea;
    public final ConstraintLayout blazeStoryHeader;
    public final BlazeStoriesProgressBar blazeStoryProgressBar;
    public final LinearLayout blazeStoryTitleAndChipContainer;
    public final TextView blazeStoryTitle;
    public final TextView blazeStoryLiveChip;
    public final ImageButton blazeStoryClose;
    public final ImageButton blazeStoryMute;
    public final ImageButton blazeStoryShare;
    public final ImageButton blazeStoryCaptions;
    public final BlazeTextWithIconButton blazeStoryCta;
    public final ImageView blazeStoryCtaUpIcon;
    public final FrameLayout adBannerViewContainer;
    /**
     * A plain ProgressBar, separate from blazeStoryProgressBar; HolderCallback sets it to GONE
     * once the preview image has shown for the page the holder still shows.
     */
    public final ProgressBar blazeStoriesProgressbar;

    /**
     * Lookups run in field order; the first missing id throws, so no half-filled binding escapes.
     */
    private StoryItemBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
        blazeStoryPlayerContainer = find(rootView, R.id.blaze_story_player_container);
        blazePreviewImage = find(rootView, R.id.blaze_preview_image);
        blazeInteractionContainer = find(rootView, R.id.blaze_interaction_container);
        blazeInteractionStartOffsetGuideline = find(rootView, R.id.blaze_interaction_start_offset_guideline);
        blazeInteractionTopOffsetGuideline = find(rootView, R.id.blaze_interaction_top_offset_guideline);
        blazeInteractionStartGuideline = find(rootView, R.id.blaze_interaction_start_guideline);
        blazeInteractionEndGuideline = find(rootView, R.id.blaze_interaction_end_guideline);
        blazeInteractionTopGuideline = find(rootView, R.id.blaze_interaction_top_guideline);
        blazeInteractionBottomGuideline = find(rootView, R.id.blaze_interaction_bottom_guideline);
        blazeCaptionsContainer = find(rootView, R.id.blaze_captions_container);
        blazeStoryHeaderGradient = find(rootView, R.id.blaze_story_header_gradient);
        blazeStoryPrevNextArea = find(rootView, R.id.blaze_story_prev_next_area);
        blazeStoryHeader = find(rootView, R.id.blaze_story_header);
        blazeStoryProgressBar = find(rootView, R.id.blaze_story_progress_bar);
        blazeStoryTitleAndChipContainer = find(rootView, R.id.blaze_story_title_and_chip_container);
        blazeStoryTitle = find(rootView, R.id.blaze_story_title);
        blazeStoryLiveChip = find(rootView, R.id.blaze_story_live_chip);
        blazeStoryClose = find(rootView, R.id.blaze_story_close);
        blazeStoryMute = find(rootView, R.id.blaze_story_mute);
        blazeStoryShare = find(rootView, R.id.blaze_story_share);
        blazeStoryCaptions = find(rootView, R.id.blaze_story_captions);
        blazeStoryCta = find(rootView, R.id.blaze_story_cta);
        blazeStoryCtaUpIcon = find(rootView, R.id.blaze_story_cta_up_icon);
        adBannerViewContainer = find(rootView, R.id.ad_banner_view_container);
        blazeStoriesProgressbar = find(rootView, R.id.blaze_stories_progressbar);
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The root is inflated with parent only for its layout params and is not attached by the
     * inflater; when attachToParent is true it is added with addView before binding, otherwise the
     * caller attaches getRoot itself.
     */
    public static StoryItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.story_item, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * rootView must be the root of story_item or another ConstraintLayout holding all these ids;
     * any other root type fails the cast.
     */
    public static StoryItemBinding bind(View rootView) {
        return new StoryItemBinding((ConstraintLayout) rootView);
    }

    /**
     * Because the cast is unchecked, a view of the wrong class is caught only when the constructor
     * assigns it to its typed field, as a ClassCastException.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        // Reports the id by its resource name rather than its number, so the missing view can be
        // found in the layout.
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
