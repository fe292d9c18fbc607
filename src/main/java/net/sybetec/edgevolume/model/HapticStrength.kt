/*
 * Haptic levels stored as ints 0 to 3 with titles; unmatched values resolve to LIGHT.
 */
package net.sybetec.edgevolume.model

enum class HapticStrength(val value: Int, val title: String) {
    OFF(0, "Off"),
    LIGHT(1, "Light Tick"),
    MEDIUM(2, "Medium Click"),
    STRONG(3, "Firm Pulse");

    companion object {
        fun fromValue(value: Int): HapticStrength = entries.firstOrNull { it.value == value } ?: LIGHT
    }
}
