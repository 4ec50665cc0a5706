/*
 * Holds the current video-effect tracking info and reports analytics events under many method
 * names. Every reporting method ends in send, which puts the event's arguments, as strings, in a
 * JSON array and hands it with the event name to EventReporter. The named parameters carry nothing
 * beyond their position in that array. The track info is one shared field, read and written
 * through many accessors, and TrackUtils reads that same field. Exceptions raised while building
 * or sending an event are logged rather than thrown to the caller.
 */
package unnamed

import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import org.json.JSONArray
import org.json.JSONObject

object VideoEffectTracker {
    /**
     * The JvmName annotations give the property's getter and setter Java names that do not clash
     * with the explicit getTrackInfo and setTrackInfo functions below.
     */
    @get:JvmName("trackInfoValue")
    @set:JvmName("trackInfoUpdate")
    var trackInfo: VideoEffectTrackInfo? = null

    /**
     * The getter is renamed for the same reason, so it does not clash with getCurrentTrackInfo. It
     * returns the shared trackInfo field itself.
     */
    @get:JvmName("currentTrackInfoValue")
    val currentTrackInfo get() = trackInfo

    /**
     * Each of these reads the one shared field. A value set through any setter is seen by all of
     * them, including TrackUtils.currentInfo.
     */
    fun getTrackInfo() = trackInfo
    fun currentTrackInfo() = trackInfo
    fun currentInfo() = trackInfo
    fun getCurrentInfo() = trackInfo
    fun getCurrentTrackInfo() = trackInfo
    fun getInfo() = trackInfo
    fun pageTrackInfo() = trackInfo
    fun getTrackSource() = trackInfo

    /**
     * All four setters replace the same field; passing null clears it.
     */
    fun setTrackInfo(info: VideoEffectTrackInfo?) { trackInfo = info }
    fun setCurrentTrackInfo(info: VideoEffectTrackInfo?) { trackInfo = info }
    fun setInfo(info: VideoEffectTrackInfo?) { trackInfo = info }
    fun trackInfo(info: VideoEffectTrackInfo?) { trackInfo = info }

    /**
     * Example: track("open", null, 3) sends the event name track with the JSON
     * {"args":["open",null,"3"]}. The number becomes the string "3", and the null stays a JSON
     * null.
     */
    internal fun send(event: String, vararg args: Any?) {
        try {
            // Each argument becomes a string before the array is built, so numbers, booleans and
            // objects all arrive as their toString text.
            EventReporter.trackEventWithAppName(event, JSONObject().put("args", JSONArray(args.map { it?.toString() })))
        } catch (e: Exception) {
            Logger.w(event, e.toString())
        }
    }

    /**
     * The vararg reporters pass the event name and arguments through unchanged. The spread
     * operator forwards each argument as its own array element.
     */
    fun setSource(vararg args: Any?) = send("setSource", *args)
    fun setPageFrom(vararg args: Any?) = send("setPageFrom", *args)
    fun track(vararg args: Any?) = send("track", *args)
    /**
     * Defaulted parameters are still sent, so trackClick("x") yields an args array of five
     * entries: "x" followed by four nulls.
     */
    fun trackClick(event: Any?, element: Any? = null, elementParam: Any? = null, extra: Any? = null, info: Any? = null) =
        send("trackClick", event, element, elementParam, extra, info)
    /**
     * Eight positional entries are always sent, in parameter order.
     */
    fun trackEvent(
        eventId: Any?, page: Any? = null, extra: Any? = null, buttonName: Any? = null, trackInfo: Any? = null,
        age: Any? = null, gender: Any? = null, faceCount: Any? = null
    ) = send("trackEvent", eventId, page, extra, buttonName, trackInfo, age, gender, faceCount)
    fun trackEventWithInfo(event: Any?, info: Any?, socialMediaTypeName: Any? = null) =
        send("trackEventWithInfo", event, info, socialMediaTypeName)
    fun trackModuleEvent(parentModuleName: Any?, templateId: Any?, from: Any?, moduleName: Any?, map: Any?) =
        send("trackModuleEvent", parentModuleName, templateId, from, moduleName, map)
    /**
     * The order and payment reports fix each value's slot by parameter position. Parameter names
     * are not sent, so swapping two arguments changes which slot the receiver sees.
     */
    fun trackOrderCreated(orderAmount: Any?, orderType: Any?, pageId: Any?, paySource: Any?, videoInfo: Any?, part: Any?) =
        send("trackOrderCreated", orderAmount, orderType, pageId, paySource, videoInfo, part)
    fun trackPayResult(
        eventType: Any?, amount: Any?, orderType: Any?, pageId: Any?, paySource: Any?, isFree: Any?, videoInfo: Any?, errorReason: Any?
    ) = send("trackPayResult", eventType, amount, orderType, pageId, paySource, isFree, videoInfo, errorReason)
    fun trackPurchaseClick(eventType: Any?, part: Any?, isFree: Any?, channels: Any?, source: Any?, videoInfo: Any?) =
        send("trackPurchaseClick", eventType, part, isFree, channels, source, videoInfo)
    fun trackAd(vararg args: Any?) = send("trackAd", *args)
    fun trackAdEvent(vararg args: Any?) = send("trackAdEvent", *args)
    fun trackAdAction(vararg args: Any?) = send("trackAdAction", *args)
    /**
     * Sends an empty args array.
     */
    fun trackAppActive() = send("trackAppActive")
    fun trackAppStart() = send("trackAppStart")
    fun trackButtonClick(vararg args: Any?) = send("trackButtonClick", *args)
    fun trackClickEvent(vararg args: Any?) = send("trackClickEvent", *args)
    fun trackDialogShow(vararg args: Any?) = send("trackDialogShow", *args)
    fun trackExit(vararg args: Any?) = send("trackExit", *args)
    fun trackExposure(vararg args: Any?) = send("trackExposure", *args)
    fun trackPage(vararg args: Any?) = send("trackPage", *args)
    fun trackPageEnter(vararg args: Any?) = send("trackPageEnter", *args)
    fun trackPageEvent(vararg args: Any?) = send("trackPageEvent", *args)
    fun trackPageShow(vararg args: Any?) = send("trackPageShow", *args)
    fun trackPageView(vararg args: Any?) = send("trackPageView", *args)
    fun trackPopup(vararg args: Any?) = send("trackPopup", *args)
    fun trackPopupBack(vararg args: Any?) = send("trackPopupBack", *args)
    fun trackPopupBackPressed(vararg args: Any?) = send("trackPopupBackPressed", *args)
    fun trackPopupClick(vararg args: Any?) = send("trackPopupClick", *args)
    fun trackPopupEvent(vararg args: Any?) = send("trackPopupEvent", *args)
    fun trackPush(vararg args: Any?) = send("trackPush", *args)
    fun trackSelect(vararg args: Any?) = send("trackSelect", *args)
    fun trackShareEvent(vararg args: Any?) = send("trackShareEvent", *args)
    fun trackShortcut(vararg args: Any?) = send("trackShortcut", *args)
    fun trackShow(vararg args: Any?) = send("trackShow", *args)
    fun trackStart(vararg args: Any?) = send("trackStart", *args)
    fun trackTabClick(vararg args: Any?) = send("trackTabClick", *args)
    fun trackTemplateClick(vararg args: Any?) = send("trackTemplateClick", *args)
    fun trackTemplateEvent(vararg args: Any?) = send("trackTemplateEvent", *args)
    fun trackTemplatePathEvent(vararg args: Any?) = send("trackTemplatePathEvent", *args)
    fun trackView(vararg args: Any?) = send("trackView", *args)
    fun trackVipClick(vararg args: Any?) = send("trackVipClick", *args)
    fun trackWheelEvent(vararg args: Any?) = send("trackWheelEvent", *args)
    fun trackWheelReward(vararg args: Any?) = send("trackWheelReward", *args)
    fun trackWithInfo(vararg args: Any?) = send("trackWithInfo", *args)
    fun trackResult(vararg args: Any?) = send("trackResult", *args)
    fun trackUnlockEvent(vararg args: Any?) = send("trackUnlockEvent", *args)
    fun enterVip(vararg args: Any?) = send("enterVip", *args)
    fun event(vararg args: Any?) = send("event", *args)
    fun recordEvent(vararg args: Any?) = send("recordEvent", *args)
    fun recordTab(vararg args: Any?) = send("recordTab", *args)
    fun report(vararg args: Any?) = send("report", *args)
    fun reportResult(vararg args: Any?) = send("reportResult", *args)
    fun reportSelection(vararg args: Any?) = send("reportSelection", *args)
    fun reportTrack(vararg args: Any?) = send("reportTrack", *args)

    /**
     * Shares the outer object's field and send, so these event names go to the same reporter. Here
     * track and trackEvent send the same event names as the outer methods, but with different
     * argument slots.
     */
    object TrackUtils {
        fun currentInfo() = trackInfo
        // Always sends five slots; for example, track("a") sends ["a",null,null,null,null].
        fun track(event: Any?, action: Any? = null, extra: Any? = null, subKey: Any? = null, mCurrentInfo: Any? = null) =
            send("track", event, action, extra, subKey, mCurrentInfo)
        fun trackEvent(event: Any?, value: Any? = null, extra: Any? = null, time: Any? = null, info: Any? = null) =
            send("trackEvent", event, value, extra, time, info)
        fun trackCashRewardPreDialogClose(dialogTitle: Any?, btnText: Any?, actionBtnText: Any?) =
            send("trackCashRewardPreDialogClose", dialogTitle, btnText, actionBtnText)
        fun trackCashRewardPreDialogView(vararg args: Any?) = send("trackCashRewardPreDialogView", *args)
        fun reportEvent(vararg args: Any?) = send("reportEvent", *args)
        fun reportPageView(vararg args: Any?) = send("reportPageView", *args)
        fun reportError(vararg args: Any?) = send("reportError", *args)
        fun trackBack(vararg args: Any?) = send("trackBack", *args)
        fun trackClick(vararg args: Any?) = send("trackClick", *args)
        fun trackExpose(vararg args: Any?) = send("trackExpose", *args)
        fun trackPageView(vararg args: Any?) = send("trackPageView", *args)
        fun trackPageShow(vararg args: Any?) = send("trackPageShow", *args)
        // The event name is sent with its underscores exactly as written.
        fun button_click_event(vararg args: Any?) = send("button_click_event", *args)
        fun logAd(vararg args: Any?) = send("logAd", *args)
        fun trackAction(vararg args: Any?) = send("trackAction", *args)
        fun trackAgreement(vararg args: Any?) = send("trackAgreement", *args)
        fun trackDismiss(vararg args: Any?) = send("trackDismiss", *args)
        fun trackError(vararg args: Any?) = send("trackError", *args)
        fun trackLoginSuccess(vararg args: Any?) = send("trackLoginSuccess", *args)
        fun trackPlayerResult(vararg args: Any?) = send("trackPlayerResult", *args)
        fun trackPolicyAgreed(vararg args: Any?) = send("trackPolicyAgreed", *args)
        fun trackPolicyDenied(vararg args: Any?) = send("trackPolicyDenied", *args)
        fun trackPushOpen(vararg args: Any?) = send("trackPushOpen", *args)
        fun trackSaveEvent(vararg args: Any?) = send("trackSaveEvent", *args)
        fun trackSimpleEvent(vararg args: Any?) = send("trackSimpleEvent", *args)
        fun trackSplashEvent(vararg args: Any?) = send("trackSplashEvent", *args)
        fun trackStart(vararg args: Any?) = send("trackStart", *args)
        fun trackWithValue(vararg args: Any?) = send("trackWithValue", *args)
    }
}

/**
 * Aliases for these trackers: TrackUtils points to the nested object, and the rest point to the
 * outer one.
 */
typealias TrackUtils = VideoEffectTracker.TrackUtils
typealias TrackHelper = VideoEffectTracker
typealias EffectTracker = VideoEffectTracker
typealias ClickTracker = VideoEffectTracker
typealias EventTracker = VideoEffectTracker
typealias TrackManager = VideoEffectTracker
typealias TrackReporter = VideoEffectTracker
typealias TabTrackHelper = VideoEffectTracker
