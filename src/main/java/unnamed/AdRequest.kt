/*
 * Identifies an ad request only by product id; every alias below names this class.
 */
package unnamed

open class AdRequest(val productId: String)

typealias AdRequestParams = AdRequest
typealias AdLoadRequest = AdRequest
typealias AdLoaderConfig = AdRequest
typealias AdPositionRequest = AdRequest
typealias AdUnitId = AdRequest
typealias AdPlace = AdRequest
typealias ReelAdRequest = AdRequest
