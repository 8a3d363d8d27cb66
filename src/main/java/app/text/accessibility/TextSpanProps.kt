package app.text.accessibility

/** Accessibility props of one text span: its label and role. */
class TextSpanProps(val accessibilityLabel: String?, val role: String?)
