package model

/**
 * A value handed to an output sink together with its slot number.
 */
interface Item
