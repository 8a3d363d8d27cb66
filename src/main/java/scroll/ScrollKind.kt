package scroll

/** The scroll events a scroll view reports, in the order their JS names are mapped. */
enum class ScrollKind { BEGIN_DRAG, END_DRAG, SCROLL, MOMENTUM_BEGIN, MOMENTUM_END }
