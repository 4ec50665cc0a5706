/*
 * Makes ViewUtils another name for ViewUtils2, so both names refer to one type.
 */
package unnamed

typealias ViewUtils = ViewUtils2
