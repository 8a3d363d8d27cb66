package ad.session

/** A listener role the shared adapter takes on; no member of it is called. */
interface StoriesPlayerBase
