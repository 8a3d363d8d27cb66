package app.blaze.moments

/** What a moments page reports to: the player page that shows it. */
interface MomentsItemListener
