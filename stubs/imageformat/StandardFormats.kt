// Stands in for Fresco's DefaultImageFormats and ImageFormat.UNKNOWN (renamed): the known formats.
package imageformat

typealias StandardFormats = app.imageformat.ImageFormats

typealias FormatType = app.imageformat.ImageFormats
