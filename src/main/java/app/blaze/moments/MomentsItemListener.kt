package app.blaze.moments

/** What a moments page reports to: the player page that shows it. */
interface MomentsItemListener

/** The page listener, under the name the seek bar listener reads it by. */
typealias TouchableListener = MomentsItemListener
