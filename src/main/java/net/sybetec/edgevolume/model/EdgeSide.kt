/*
 * Screen edge stored as an int; unknown values become RIGHT.
 */
package net.sybetec.edgevolume.model

enum class EdgeSide(val value: Int) {
    LEFT(0),
    RIGHT(1);

    companion object {
        fun fromValue(value: Int): EdgeSide = entries.firstOrNull { it.value == value } ?: RIGHT
    }
}
