package app.video.model

/** The videos' name for the viewing record. */
typealias ViewingRecord = app.viewing.ViewingRecord
