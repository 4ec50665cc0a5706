/*
 * A FrameLayout base for native ad views; the parent passed in is not used. The aliases map other
 * ad names onto this class, AdRequestConfig and AdStateHolder.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout

open class NativeAdView(context: Context, parent: ViewGroup?) : FrameLayout(context)

typealias AdItemView = NativeAdView
typealias CardAdItemView = NativeAdView
typealias NativeAdLayout = AdRequestConfig
typealias AdConfig = AdRequestConfig
typealias AdListenerConfig = AdRequestConfig
typealias AdLoadOptions = AdRequestConfig
typealias AdRequestOptions = AdRequestConfig
typealias AdViewLayoutConfig = AdRequestConfig
typealias AdStateStore = AdStateHolder
