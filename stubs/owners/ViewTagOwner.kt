// Stands in for an AndroidX owner (renamed) that a view keeps under a tag for its children to find.
package owners

interface ViewTagOwner
