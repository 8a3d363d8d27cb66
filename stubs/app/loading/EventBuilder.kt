// Stands in for Media3's ParsingLoadable.Parser (renamed): turns loaded data into a result.
package app.loading

interface EventBuilder
