// Stands in for Fresco's QualityInfo (renamed): how complete a decoded image is.
package image

interface EventBuilder
