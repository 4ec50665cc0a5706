/*
 * Another name for TabSwitchInfo; both names refer to one class.
 */
package unnamed

typealias UiEvent = TabSwitchInfo
