/*
 * Holds an icon resource value and two text strings, with data-class equality, copy and toString.
 */
package unnamed

data class VipRightsItem(val iconRes: Int, val primaryText: String, val subText: String)
