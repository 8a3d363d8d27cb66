/*
 * Static lookup tables that map the ordinal of a player style enum constant to a case number
 * starting at 1. Each table is an int array sized to its enum's values() count and filled in the
 * static initializer; a slot never written keeps Java's default 0, so an unlisted constant reads
 * as 0. Ten public static final fields publish the tables once class initialization ends.
 */
package app.blaze.moments;

import com.ixsafen.blazesdk.style.players.BlazePlayerDisplayMode;
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerBodyTextStyle;
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerCtaIconStyle;
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerCtaStyle;
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerFooterGradientStyle;
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerHeadingTextStyle;
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerStyle;
import com.ixsafen.blazesdk.style.shared.models.BlazeObjectXPosition;
import com.ixsafen.blazesdk.style.shared.models.BlazeObjectYPosition;

import positioning.PositionAnchor;

/**
 * Ordinal lookup tables used when switching over the player style enums.
 */
public abstract class StyleEnumMappings {
    /**
     * BlazePlayerDisplayMode table: FIXED_RATIO_9_16 reads 1 and RESIZE_ASPECT_FILL_CENTER_CROP
     * reads 2.
     */
    public static final int[] $SwitchMap$com$blaze$blazesdk$style$players$BlazePlayerDisplayMode;
    /**
     * Footer gradient end positioning: BOTTOM_TO_CONTAINER reads 1, BOTTOM_TO_PLAYER reads 2.
     */
    public static final int[] $SwitchMap$com$blaze$blazesdk$style$players$moments$BlazeMomentsPlayerFooterGradientStyle$BlazeEndPositioning;
    /**
     * PositionAnchor table, filled by fixed slot rather than by ordinal: slot 0 holds 1 and slot 1
     * holds 2.
     */
    public static final int[] $SwitchMap$positioning$PositionAnchor;
    /**
     * BlazeObjectYPosition table with its seven listed positions, TOP_TO_TOP through
     * CENTER_TO_BOTTOM, numbered 1 to 7.
     */
    public static final int[] $SwitchMap$com$blaze$blazesdk$style$shared$models$BlazeObjectYPosition;
    /**
     * Heading text content source: TITLE reads 1, SUBTITLE reads 2.
     */
    public static final int[] $SwitchMap$com$blaze$blazesdk$style$players$moments$BlazeMomentsPlayerHeadingTextStyle$BlazeContentSource;
    /**
     * Body text content source: TITLE 1, SUBTITLE 2, DESCRIPTION 3.
     */
    public static final int[] $SwitchMap$com$blaze$blazesdk$style$players$moments$BlazeMomentsPlayerBodyTextStyle$BlazeContentSource;
    /**
     * CTA icon positioning: only START is listed, as 1; every other constant reads 0.
     */
    public static final int[] $SwitchMap$com$blaze$blazesdk$style$players$moments$BlazeMomentsPlayerCtaIconStyle$BlazeIconPositioning;
    /**
     * Bottom components alignment: RELATIVE_TO_CONTAINER 1, RELATIVE_TO_PLAYER 2,
     * FIT_CTA_BELOW_PLAYER 3.
     */
    public static final int[] $SwitchMap$com$blaze$blazesdk$style$players$moments$BlazeMomentsPlayerStyle$BlazeBottomComponentsAlignment;
    /**
     * CTA positioning: CTA_BELLOW_BOTTOM_BUTTONS_BOX 1, CTA_NEXT_TO_BOTTOM_BUTTONS_BOX 2.
     */
    public static final int[] $SwitchMap$com$blaze$blazesdk$style$players$moments$BlazeMomentsPlayerCtaStyle$BlazeCTAPositioning;
    /**
     * CTA horizontal alignment: START 1, CENTER 2, END 3, FULL_AVAILABLE_WIDTH 4.
     */
    public static final int[] $SwitchMap$com$blaze$blazesdk$style$players$moments$BlazeMomentsPlayerCtaStyle$BlazeCTAHorizontalAlignment;

    static {
        // Sizing by values().length gives every constant of the enum a slot, so indexing with any
        // constant's ordinal stays in bounds.
        int[] is = new int[BlazePlayerDisplayMode.values().length];
        // Each assignment has its own try: if the enum class present at run time lacks that
        // constant, the NoSuchFieldError is swallowed, only that slot stays 0, and the remaining
        // entries and tables are still filled.
        try {
            // Worked example: if FIXED_RATIO_9_16 were declared first, its ordinal 0 would make
            // slot 0 hold 1, and looking up that constant would give case 1.
            is[BlazePlayerDisplayMode.FIXED_RATIO_9_16.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[BlazePlayerDisplayMode.RESIZE_ASPECT_FILL_CENTER_CROP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            BlazePlayerDisplayMode mode = BlazePlayerDisplayMode.FIXED_RATIO_9_16;
            is[2] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$blaze$blazesdk$style$players$BlazePlayerDisplayMode = is;
        int[] is1 = new int[BlazeMomentsPlayerFooterGradientStyle.BlazeEndPositioning.values().length];
        try {
            is1[BlazeMomentsPlayerFooterGradientStyle.BlazeEndPositioning.BOTTOM_TO_CONTAINER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is1[BlazeMomentsPlayerFooterGradientStyle.BlazeEndPositioning.BOTTOM_TO_PLAYER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$blaze$blazesdk$style$players$moments$BlazeMomentsPlayerFooterGradientStyle$BlazeEndPositioning = is1;
        // Unlike the other tables, entries here are written to slots 0 and 1 directly, so the
        // numbers follow slot position rather than named constants; a PositionAnchor with ordinal
        // 1 reads 2.
        int[] is2 = new int[PositionAnchor.values().length];
        try {
            is2[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            PositionAnchor anchor = PositionAnchor.PLAYER;
            is2[1] = 2;
        } catch (NoSuchFieldError e) {}
        int[] is3 = new int[BlazeObjectXPosition.values().length];
        try {
            is3[BlazeObjectXPosition.START_TO_START.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is3[BlazeObjectXPosition.END_TO_END.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is3[BlazeObjectXPosition.CENTER_X.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is3[BlazeObjectXPosition.START_TO_END.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is3[BlazeObjectXPosition.END_TO_START.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is3[BlazeObjectXPosition.CENTER_TO_START.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            is3[BlazeObjectXPosition.CENTER_TO_END.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$positioning$PositionAnchor = is2;
        // Y positions are numbered by relation: same edge 1 and 2, centre 3, opposite edges 4 and
        // 5, centre to an edge 6 and 7; for example BOTTOM_TO_TOP reads 5.
        int[] is4 = new int[BlazeObjectYPosition.values().length];
        try {
            is4[BlazeObjectYPosition.TOP_TO_TOP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is4[BlazeObjectYPosition.BOTTOM_TO_BOTTOM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is4[BlazeObjectYPosition.CENTER_Y.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is4[BlazeObjectYPosition.TOP_TO_BOTTOM.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is4[BlazeObjectYPosition.BOTTOM_TO_TOP.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is4[BlazeObjectYPosition.CENTER_TO_TOP.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            is4[BlazeObjectYPosition.CENTER_TO_BOTTOM.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$blaze$blazesdk$style$shared$models$BlazeObjectYPosition = is4;
        // Heading and body text use separate BlazeContentSource enums, so each needs its own table
        // even though TITLE and SUBTITLE get the same numbers in both.
        int[] is5 = new int[BlazeMomentsPlayerHeadingTextStyle.BlazeContentSource.values().length];
        try {
            is5[BlazeMomentsPlayerHeadingTextStyle.BlazeContentSource.TITLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is5[BlazeMomentsPlayerHeadingTextStyle.BlazeContentSource.SUBTITLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$blaze$blazesdk$style$players$moments$BlazeMomentsPlayerHeadingTextStyle$BlazeContentSource = is5;
        // The body table adds DESCRIPTION as 3; the heading table has no such entry, so its
        // highest value is 2.
        int[] is6 = new int[BlazeMomentsPlayerBodyTextStyle.BlazeContentSource.values().length];
        try {
            is6[BlazeMomentsPlayerBodyTextStyle.BlazeContentSource.TITLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is6[BlazeMomentsPlayerBodyTextStyle.BlazeContentSource.SUBTITLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is6[BlazeMomentsPlayerBodyTextStyle.BlazeContentSource.DESCRIPTION.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$blaze$blazesdk$style$players$moments$BlazeMomentsPlayerBodyTextStyle$BlazeContentSource = is6;
        // With one entry this table holds 1 at START's ordinal and 0 in every other slot.
        int[] is7 = new int[BlazeMomentsPlayerCtaIconStyle.BlazeIconPositioning.values().length];
        try {
            is7[BlazeMomentsPlayerCtaIconStyle.BlazeIconPositioning.START.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$blaze$blazesdk$style$players$moments$BlazeMomentsPlayerCtaIconStyle$BlazeIconPositioning = is7;
        // Three alignments map to 1 through 3; a lookup of FIT_CTA_BELOW_PLAYER returns 3.
        int[] is8 = new int[BlazeMomentsPlayerStyle.BlazeBottomComponentsAlignment.values().length];
        try {
            is8[BlazeMomentsPlayerStyle.BlazeBottomComponentsAlignment.RELATIVE_TO_CONTAINER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is8[BlazeMomentsPlayerStyle.BlazeBottomComponentsAlignment.RELATIVE_TO_PLAYER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is8[BlazeMomentsPlayerStyle.BlazeBottomComponentsAlignment.FIT_CTA_BELOW_PLAYER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$blaze$blazesdk$style$players$moments$BlazeMomentsPlayerStyle$BlazeBottomComponentsAlignment = is8;
        // Both CTA positioning constants are mapped, to 1 and 2 in the order listed.
        int[] is9 = new int[BlazeMomentsPlayerCtaStyle.BlazeCTAPositioning.values().length];
        try {
            is9[BlazeMomentsPlayerCtaStyle.BlazeCTAPositioning.CTA_BELLOW_BOTTOM_BUTTONS_BOX.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is9[BlazeMomentsPlayerCtaStyle.BlazeCTAPositioning.CTA_NEXT_TO_BOTTOM_BUTTONS_BOX.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$blaze$blazesdk$style$players$moments$BlazeMomentsPlayerCtaStyle$BlazeCTAPositioning = is9;
        // Horizontal alignment uses four cases; FULL_AVAILABLE_WIDTH, listed last, reads 4.
        int[] is10 = new int[BlazeMomentsPlayerCtaStyle.BlazeCTAHorizontalAlignment.values().length];
        try {
            is10[BlazeMomentsPlayerCtaStyle.BlazeCTAHorizontalAlignment.START.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is10[BlazeMomentsPlayerCtaStyle.BlazeCTAHorizontalAlignment.CENTER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is10[BlazeMomentsPlayerCtaStyle.BlazeCTAHorizontalAlignment.END.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is10[BlazeMomentsPlayerCtaStyle.BlazeCTAHorizontalAlignment.FULL_AVAILABLE_WIDTH.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // Last table published; after this assignment all ten fields refer to filled arrays.
        $SwitchMap$com$blaze$blazesdk$style$players$moments$BlazeMomentsPlayerCtaStyle$BlazeCTAHorizontalAlignment = is10;
    }
}
