package host

/** What the app hosting a player gives its pages. */
interface PlayerHostConfig
