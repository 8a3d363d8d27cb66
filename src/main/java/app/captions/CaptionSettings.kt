package app.captions

/** The viewer's caption choice under the name the stories player uses. */
typealias CaptionSettings = captions.storage.LanguagePreferences
