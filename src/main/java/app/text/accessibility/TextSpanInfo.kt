/*
 * Holds one span's props, its start and end offsets, a focus flag and its horizontal positions.
 */
package app.text.accessibility

class TextSpanInfo constructor(
  val props: TextSpanProps,
  val start: Int,
  val end: Int,
  val focused: Boolean,
  val left_position: Double,
  val right_position: Double,
)
