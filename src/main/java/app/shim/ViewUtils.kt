package app.shim

/** A helper role the shared adapter takes on; no member of it is called. */
interface ViewUtils
