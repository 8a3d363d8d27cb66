// Stands in for ExoPlayer's ExtractorOutput (renamed): where an extractor's tracks go.
package extract

interface ExtractorOutput
