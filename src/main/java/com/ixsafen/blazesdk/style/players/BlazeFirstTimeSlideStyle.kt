/*
 * Styles the slide a player shows on its first opening. The slide's type parameter takes one of
 * two instruction sets: moments use next, pause, play and previous, while stories use forward,
 * pause, backward and transition. Every instruction starts from emptyInstruction, so the app
 * supplies the wording.
 */
package com.ixsafen.blazesdk.style.players

/** The slide shown on a player's first opening; T holds the player's own instructions. */
class BlazeFirstTimeSlideStyle<T>(
    var show: Boolean = true,
    var backgroundColorResId: Int? = null,
    var cta: BlazeFirstTimeSlideCTAStyle = BlazeFirstTimeSlideCTAStyle(title = ""),
    var mainTitle: BlazeFirstTimeSlideTextStyle = BlazeFirstTimeSlideInstructionStyle.createHeaderTextStyle(),
    var subtitle: BlazeFirstTimeSlideTextStyle = BlazeFirstTimeSlideInstructionStyle.createDescriptionTextStyle(),
    var instructions: T,
)

/** An instruction with empty texts, to be worded by the app. */
fun emptyInstruction() = BlazeFirstTimeSlideInstructionStyle(
    BlazeFirstTimeSlideInstructionStyle.createHeaderTextStyle(),
    BlazeFirstTimeSlideInstructionStyle.createDescriptionTextStyle(),
    0,
    true,
)

/**
 * Each default is its own emptyInstruction() call, evaluated per construction, so the four fields
 * never share one object and editing one leaves the others unchanged.
 */
class BlazeMomentsFirstTimeSlideInstructionsStyle(
    var next: BlazeFirstTimeSlideInstructionStyle = emptyInstruction(),
    var pause: BlazeFirstTimeSlideInstructionStyle = emptyInstruction(),
    var play: BlazeFirstTimeSlideInstructionStyle = emptyInstruction(),
    var previous: BlazeFirstTimeSlideInstructionStyle = emptyInstruction(),
)

/**
 * Story counterpart of the moments set; it also gets a fresh default instance per field.
 */
class BlazeStoryFirstTimeSlideInstructionsStyle(
    var forward: BlazeFirstTimeSlideInstructionStyle = emptyInstruction(),
    var pause: BlazeFirstTimeSlideInstructionStyle = emptyInstruction(),
    var backward: BlazeFirstTimeSlideInstructionStyle = emptyInstruction(),
    var transition: BlazeFirstTimeSlideInstructionStyle = emptyInstruction(),
)
