/*
 * Carries a tab type, a sub-type and a classify id. index and getTabType both return the tab type,
 * and the many aliases below all name this one class.
 */
package unnamed

class TabSwitchInfo(private val tabType: Int, private val subType: Int, val classifyId: String?) {
    fun getTabType() = tabType
    fun index() = tabType
    fun type() = subType
    fun id() = classifyId
}

typealias TabRedirectInfo = TabSwitchInfo
typealias TabEvent = TabSwitchInfo
typealias TabSelection = TabSwitchInfo
typealias SelectionItem = TabSwitchInfo
typealias TemplateTabParams = TabSwitchInfo
typealias MainTabSwitchEvent = TabSwitchInfo
typealias EffectParams = TabSwitchInfo
typealias TabSwitchEvent = TabSwitchInfo
