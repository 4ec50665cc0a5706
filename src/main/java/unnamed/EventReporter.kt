/*
 * Builds JSON property objects from caller arguments and sends them as named analytics events
 * through the SensorsDataAPI shared instance. Most track methods replace null text with an empty
 * string and add optional keys only when an argument passes a check. They then hand the object to
 * trackEventWithAppName, which adds the app name and calls SensorsDataAPI.track. A few methods
 * register super properties or profile values instead, and some of these are gated by GuidePrefs
 * booleans. initSensorsSdk runs setUserProfile before it registers super properties. Most methods
 * catch JSONException and print it, so a failed build drops that one event and the caller never
 * sees the error.
 */
package unnamed

import android.app.Application
import android.text.TextUtils
import com.blankj.utilcode.util.AppUtils
import com.quaronia.finevideo.AppContext
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener
import org.json.JSONException
import org.json.JSONObject

/**
 * As a Kotlin object this is a single instance, and its property initializers run once, in
 * declaration order, the first time any member is touched. A call to report therefore also
 * evaluates every StringCipher.decrypt field below.
 */
object EventReporter {
    /**
     * Forwards to VideoEffectTracker.send with the literal name "report" first. The spread
     * operator passes each vararg element as its own argument rather than as one nested array, and
     * the return value is whatever send returns.
     */
    fun report(vararg args: Any?) = VideoEffectTracker.send("report", *args)

    /**
     * Same forwarding as report, but with the name "reportClick" so send can tell the calls apart.
     */
    fun reportClick(vararg args: Any?) = VideoEffectTracker.send("reportClick", *args)

    /**
     * Same forwarding shape, with "reportEvent" as the leading name.
     */
    fun reportEvent(vararg args: Any?) = VideoEffectTracker.send("reportEvent", *args)

    /**
     * Same forwarding shape, with "trackTemplateDownload" as the leading name.
     */
    fun trackTemplateDownload(vararg args: Any?) = VideoEffectTracker.send("trackTemplateDownload", *args)

    @JvmField val text1: String? = null
    /**
     * Used as the log tag by initSensorsSdk, registerSensorsListener and setUserProfile when they
     * write through Logger.
     */
    @JvmField val logTag: String = StringCipher.decrypt("", "")
    /**
     * Each of the following textN fields is computed once, during object initialization, from its
     * own StringCipher.decrypt call. A throw from any one of them aborts initialization of the
     * whole object, and with it every later access to EventReporter.
     */
    @JvmField val text2: String = StringCipher.decrypt("", "")
    @JvmField val text3: String = StringCipher.decrypt("", "")
    @JvmField val text4: String = StringCipher.decrypt("", "")
    @JvmField val text5: String = StringCipher.decrypt("", "")
    @JvmField val text6: String = StringCipher.decrypt("", "")
    @JvmField val text7: String = StringCipher.decrypt("", "")
    @JvmField val text8: String = StringCipher.decrypt("", "")
    @JvmField val text9: String = StringCipher.decrypt("", "")
    @JvmField val text10: String = StringCipher.decrypt("", "")
    @JvmField val text11: String = StringCipher.decrypt("", "")
    @JvmField val text12: String = StringCipher.decrypt("", "")
    @JvmField val text13: String = StringCipher.decrypt("", "")
    @JvmField val text14: String = StringCipher.decrypt("", "")
    @JvmField val text15: String = StringCipher.decrypt("", "")
    @JvmField val text16: String = StringCipher.decrypt("", "")
    @JvmField val text17: String = StringCipher.decrypt("", "")
    @JvmField val text18: String = StringCipher.decrypt("", "")
    @JvmField val text19: String = StringCipher.decrypt("", "")
    @JvmField val text20: String = StringCipher.decrypt("", "")
    @JvmField val text21: String = StringCipher.decrypt("", "")
    @JvmField val text22: String = StringCipher.decrypt("", "")
    @JvmField val text23: String = StringCipher.decrypt("", "")
    @JvmField val text24: String = StringCipher.decrypt("", "")
    @JvmField val text25: String = StringCipher.decrypt("", "")
    @JvmField val text26: String = StringCipher.decrypt("", "")
    @JvmField val text27: String = StringCipher.decrypt("", "")
    @JvmField val text28: String = StringCipher.decrypt("", "")
    @JvmField val text29: String = StringCipher.decrypt("", "")
    @JvmField val text30: String = StringCipher.decrypt("", "")
    @JvmField val text31: String = StringCipher.decrypt("", "")
    @JvmField val text32: String = StringCipher.decrypt("", "")
    @JvmField val text33: String = StringCipher.decrypt("", "")
    @JvmField val text34: String = StringCipher.decrypt("", "")
    @JvmField val text35: String = StringCipher.decrypt("", "")
    @JvmField val text36: String = StringCipher.decrypt("", "")
    @JvmField val text37: String = StringCipher.decrypt("", "")
    @JvmField val text38: String = StringCipher.decrypt("", "")
    @JvmField val text39: String = StringCipher.decrypt("", "")
    @JvmField val text40: String = StringCipher.decrypt("", "")
    @JvmField val text41: String = StringCipher.decrypt("", "")
    @JvmField val text42: String = StringCipher.decrypt("", "")
    @JvmField val text43: String = StringCipher.decrypt("", "")
    @JvmField val text44: String = StringCipher.decrypt("", "")
    @JvmField val text45: String = StringCipher.decrypt("", "")
    @JvmField val text46: String = StringCipher.decrypt("", "")
    @JvmField val text47: String = StringCipher.decrypt("", "")
    @JvmField val text48: String = StringCipher.decrypt("", "")
    @JvmField val text49: String = StringCipher.decrypt("", "")
    @JvmField val text50: String = StringCipher.decrypt("", "")
    @JvmField val text51: String = StringCipher.decrypt("", "")
    @JvmField val text52: String = StringCipher.decrypt("", "")
    @JvmField val text53: String = StringCipher.decrypt("", "")
    @JvmField val text54: String = StringCipher.decrypt("", "")
    @JvmField val text55: String = StringCipher.decrypt("", "")
    @JvmField val text56: String = StringCipher.decrypt("", "")
    @JvmField val text57: String = StringCipher.decrypt("", "")
    @JvmField val text58: String = StringCipher.decrypt("", "")
    @JvmField val text59: String = StringCipher.decrypt("", "")
    @JvmField val text60: String = StringCipher.decrypt("", "")
    @JvmField val text61: String = StringCipher.decrypt("", "")
    @JvmField val text62: String = StringCipher.decrypt("", "")
    @JvmField val text63: String = StringCipher.decrypt("", "")
    @JvmField val text64: String = StringCipher.decrypt("", "")
    @JvmField val text65: String = StringCipher.decrypt("", "")
    @JvmField val text66: String = StringCipher.decrypt("", "")
    @JvmField val text67: String = StringCipher.decrypt("", "")
    @JvmField val text68: String = StringCipher.decrypt("", "")
    @JvmField val text69: String = StringCipher.decrypt("", "")
    @JvmField val text70: String = StringCipher.decrypt("", "")
    @JvmField val text71: String = StringCipher.decrypt("", "")
    @JvmField val text72: String = StringCipher.decrypt("", "")
    @JvmField val text73: String = StringCipher.decrypt("", "")
    @JvmField val text74: String = StringCipher.decrypt("", "")
    @JvmField val text75: String = StringCipher.decrypt("", "")
    @JvmField val text76: String = StringCipher.decrypt("", "")
    @JvmField val text77: String = StringCipher.decrypt("", "")
    @JvmField val text78: String = StringCipher.decrypt("", "")
    @JvmField val text79: String = StringCipher.decrypt("", "")
    @JvmField val text80: String = StringCipher.decrypt("", "")
    @JvmField val text81: String = StringCipher.decrypt("", "")
    @JvmField val text82: String = StringCipher.decrypt("", "")
    @JvmField val text83: String = StringCipher.decrypt("", "")
    @JvmField val text84: String = StringCipher.decrypt("", "")
    @JvmField val text85: String = StringCipher.decrypt("", "")
    @JvmField val text86: String = StringCipher.decrypt("", "")
    @JvmField val text87: String = StringCipher.decrypt("", "")
    @JvmField val text88: String = StringCipher.decrypt("", "")
    @JvmField val text89: String = StringCipher.decrypt("", "")
    @JvmField val text90: String = StringCipher.decrypt("", "")
    @JvmField val text91: String = StringCipher.decrypt("", "")
    @JvmField val text92: String = StringCipher.decrypt("", "")
    @JvmField val text93: String = StringCipher.decrypt("", "")
    @JvmField val text94: String = StringCipher.decrypt("", "")
    @JvmField val text95: String = StringCipher.decrypt("", "")
    @JvmField val text96: String = StringCipher.decrypt("", "")
    @JvmField val text97: String = StringCipher.decrypt("", "")
    @JvmField val text98: String = StringCipher.decrypt("", "")
    @JvmField val text99: String = StringCipher.decrypt("", "")
    @JvmField val text100: String = StringCipher.decrypt("", "")
    @JvmField val text101: String = StringCipher.decrypt("", "")
    @JvmField val text102: String = StringCipher.decrypt("", "")
    @JvmField val text103: String = StringCipher.decrypt("", "")
    @JvmField val text104: String = StringCipher.decrypt("", "")
    @JvmField val text105: String = StringCipher.decrypt("", "")
    @JvmField val text106: String = StringCipher.decrypt("", "")
    @JvmField val text107: String = StringCipher.decrypt("", "")
    @JvmField val text108: String = StringCipher.decrypt("", "")
    @JvmField val text109: String = StringCipher.decrypt("", "")
    @JvmField val text110: String = StringCipher.decrypt("", "")
    @JvmField val text111: String = StringCipher.decrypt("", "")
    @JvmField val text112: String = StringCipher.decrypt("", "")
    @JvmField val text113: String = StringCipher.decrypt("", "")
    @JvmField val text114: String = StringCipher.decrypt("", "")
    @JvmField val text115: String = StringCipher.decrypt("", "")
    @JvmField val text116: String = StringCipher.decrypt("", "")
    @JvmField val text117: String = StringCipher.decrypt("", "")
    @JvmField val text118: String = StringCipher.decrypt("", "")
    @JvmField val text119: String = StringCipher.decrypt("", "")
    @JvmField val text120: String = StringCipher.decrypt("", "")
    @JvmField val text121: String = StringCipher.decrypt("", "")
    @JvmField val text122: String = StringCipher.decrypt("", "")
    @JvmField val text123: String = StringCipher.decrypt("", "")
    @JvmField val text124: String = StringCipher.decrypt("", "")
    @JvmField val text125: String = StringCipher.decrypt("", "")
    @JvmField val text126: String = StringCipher.decrypt("", "")
    @JvmField val text127: String = StringCipher.decrypt("", "")
    @JvmField val text128: String = StringCipher.decrypt("", "")
    @JvmField val text129: String = StringCipher.decrypt("", "")
    @JvmField val text130: String = StringCipher.decrypt("", "")
    @JvmField val text131: String = StringCipher.decrypt("", "")
    @JvmField val text132: String = StringCipher.decrypt("", "")
    @JvmField val text133: String = StringCipher.decrypt("", "")
    @JvmField val text134: String = StringCipher.decrypt("", "")
    @JvmField val text135: String = StringCipher.decrypt("", "")
    @JvmField val text136: String = StringCipher.decrypt("", "")
    @JvmField val text137: String = StringCipher.decrypt("", "")
    @JvmField val text138: String = StringCipher.decrypt("", "")
    @JvmField val text139: String = StringCipher.decrypt("", "")
    @JvmField val text140: String = StringCipher.decrypt("", "")
    @JvmField val text141: String = StringCipher.decrypt("", "")
    @JvmField val text142: String = StringCipher.decrypt("", "")
    @JvmField val text143: String = StringCipher.decrypt("", "")
    @JvmField val text144: String = StringCipher.decrypt("", "")
    @JvmField val text145: String = StringCipher.decrypt("", "")
    @JvmField val text146: String = StringCipher.decrypt("", "")
    @JvmField val text147: String = StringCipher.decrypt("", "")
    @JvmField val text148: String = StringCipher.decrypt("", "")
    @JvmField val text149: String = StringCipher.decrypt("", "")
    @JvmField val text150: String = StringCipher.decrypt("", "")
    @JvmField val text151: String = StringCipher.decrypt("", "")
    @JvmField val text152: String = StringCipher.decrypt("", "")
    @JvmField val text153: String = StringCipher.decrypt("", "")
    @JvmField val text154: String = StringCipher.decrypt("", "")
    @JvmField val text155: String = StringCipher.decrypt("", "")
    @JvmField val text156: String = StringCipher.decrypt("", "")
    @JvmField val text157: String = StringCipher.decrypt("", "")
    @JvmField val text158: String = StringCipher.decrypt("", "")
    @JvmField val text159: String = StringCipher.decrypt("", "")
    @JvmField val text160: String = StringCipher.decrypt("", "")
    @JvmField val text161: String = StringCipher.decrypt("", "")
    @JvmField val text162: String = StringCipher.decrypt("", "")
    @JvmField val text163: String = StringCipher.decrypt("", "")
    @JvmField val text164: String = StringCipher.decrypt("", "")
    @JvmField val text165: String = StringCipher.decrypt("", "")
    @JvmField val text166: String = StringCipher.decrypt("", "")
    @JvmField val text167: String = StringCipher.decrypt("", "")
    @JvmField val text168: String = StringCipher.decrypt("", "")
    @JvmField val text169: String = StringCipher.decrypt("", "")
    @JvmField val text170: String = StringCipher.decrypt("", "")
    @JvmField val text171: String = StringCipher.decrypt("", "")
    @JvmField val text172: String = StringCipher.decrypt("", "")
    @JvmField val text173: String = StringCipher.decrypt("", "")
    @JvmField val text174: String = StringCipher.decrypt("", "")
    @JvmField val text175: String = StringCipher.decrypt("", "")
    @JvmField val text176: String = StringCipher.decrypt("", "")
    @JvmField val text177: String = StringCipher.decrypt("", "")
    @JvmField val text178: String = StringCipher.decrypt("", "")
    @JvmField val text179: String = StringCipher.decrypt("", "")
    @JvmField val text180: String = StringCipher.decrypt("", "")
    @JvmField val text181: String = StringCipher.decrypt("", "")
    @JvmField val text182: String = StringCipher.decrypt("", "")
    @JvmField val text183: String = StringCipher.decrypt("", "")
    @JvmField val text184: String = StringCipher.decrypt("", "")
    @JvmField val text185: String = StringCipher.decrypt("", "")
    @JvmField val text186: String = StringCipher.decrypt("", "")
    @JvmField val text187: String = StringCipher.decrypt("", "")
    @JvmField val text188: String = StringCipher.decrypt("", "")
    @JvmField val text189: String = StringCipher.decrypt("", "")
    @JvmField val text190: String = StringCipher.decrypt("", "")
    @JvmField val text191: String = StringCipher.decrypt("", "")
    @JvmField val text192: String = StringCipher.decrypt("", "")
    @JvmField val text193: String = StringCipher.decrypt("", "")
    @JvmField val text194: String = StringCipher.decrypt("", "")
    @JvmField val text195: String = StringCipher.decrypt("", "")
    @JvmField val text196: String = StringCipher.decrypt("", "")
    @JvmField val text197: String = StringCipher.decrypt("", "")
    @JvmField val text198: String = StringCipher.decrypt("", "")
    @JvmField val text199: String = StringCipher.decrypt("", "")
    @JvmField val text200: String = StringCipher.decrypt("", "")
    @JvmField val text201: String = StringCipher.decrypt("", "")
    @JvmField val text202: String = StringCipher.decrypt("", "")
    @JvmField val text203: String = StringCipher.decrypt("", "")
    @JvmField val text204: String = StringCipher.decrypt("", "")
    @JvmField val text205: String = StringCipher.decrypt("", "")
    @JvmField val text206: String = StringCipher.decrypt("", "")
    @JvmField val text207: String = StringCipher.decrypt("", "")
    @JvmField val text208: String = StringCipher.decrypt("", "")
    @JvmField val text209: String = StringCipher.decrypt("", "")
    @JvmField val text210: String = StringCipher.decrypt("", "")
    @JvmField val text211: String = StringCipher.decrypt("", "")
    @JvmField val text212: String = StringCipher.decrypt("", "")
    @JvmField val text213: String = StringCipher.decrypt("", "")
    @JvmField val text214: String = StringCipher.decrypt("", "")
    @JvmField val text215: String = StringCipher.decrypt("", "")
    @JvmField val text216: String = StringCipher.decrypt("", "")
    @JvmField val text217: String = StringCipher.decrypt("", "")
    @JvmField val text218: String = StringCipher.decrypt("", "")
    @JvmField val text219: String = StringCipher.decrypt("", "")
    @JvmField val text220: String = StringCipher.decrypt("", "")
    @JvmField val text221: String = StringCipher.decrypt("", "")
    @JvmField val text222: String = StringCipher.decrypt("", "")
    @JvmField val text223: String = StringCipher.decrypt("", "")
    @JvmField val text224: String = StringCipher.decrypt("", "")
    @JvmField val text225: String = StringCipher.decrypt("", "")
    @JvmField val text226: String = StringCipher.decrypt("", "")
    @JvmField val text227: String = StringCipher.decrypt("", "")
    @JvmField val text228: String = StringCipher.decrypt("", "")
    @JvmField val text229: String = StringCipher.decrypt("", "")
    @JvmField val text230: String = StringCipher.decrypt("", "")
    @JvmField val text231: String = StringCipher.decrypt("", "")
    @JvmField val text232: String = StringCipher.decrypt("", "")
    @JvmField val text233: String = StringCipher.decrypt("", "")
    @JvmField val text234: String = StringCipher.decrypt("", "")
    @JvmField val text235: String = StringCipher.decrypt("", "")
    @JvmField val text236: String = StringCipher.decrypt("", "")
    @JvmField val text237: String = StringCipher.decrypt("", "")
    @JvmField val text238: String = StringCipher.decrypt("", "")
    @JvmField val text239: String = StringCipher.decrypt("", "")
    @JvmField val text240: String = StringCipher.decrypt("", "")
    @JvmField val text241: String = StringCipher.decrypt("", "")
    @JvmField val text242: String = StringCipher.decrypt("", "")
    @JvmField val text243: String = StringCipher.decrypt("", "")
    @JvmField val text244: String = StringCipher.decrypt("", "")
    @JvmField val text245: String = StringCipher.decrypt("", "")
    @JvmField val text246: String = StringCipher.decrypt("", "")
    @JvmField val text247: String = StringCipher.decrypt("", "")
    @JvmField val text248: String = StringCipher.decrypt("", "")
    @JvmField val text249: String = StringCipher.decrypt("", "")
    @JvmField val text250: String = StringCipher.decrypt("", "")
    @JvmField val text251: String = StringCipher.decrypt("", "")
    @JvmField val text252: String = StringCipher.decrypt("", "")
    @JvmField val text253: String = StringCipher.decrypt("", "")
    @JvmField val text254: String = StringCipher.decrypt("", "")
    @JvmField val text255: String = StringCipher.decrypt("", "")
    @JvmField val text256: String = StringCipher.decrypt("", "")
    @JvmField val text257: String = StringCipher.decrypt("", "")
    @JvmField val text258: String = StringCipher.decrypt("", "")
    @JvmField val text259: String = StringCipher.decrypt("", "")
    @JvmField val text260: String = StringCipher.decrypt("", "")
    @JvmField val text261: String = StringCipher.decrypt("", "")
    @JvmField val text262: String = StringCipher.decrypt("", "")
    @JvmField val text263: String = StringCipher.decrypt("", "")
    @JvmField val text264: String = StringCipher.decrypt("", "")
    @JvmField val text265: String = StringCipher.decrypt("", "")
    @JvmField val text266: String = StringCipher.decrypt("", "")
    @JvmField val text267: String = StringCipher.decrypt("", "")
    @JvmField val text268: String = StringCipher.decrypt("", "")
    @JvmField val text269: String = StringCipher.decrypt("", "")
    @JvmField val text270: String = StringCipher.decrypt("", "")
    @JvmField val text271: String = StringCipher.decrypt("", "")
    @JvmField val text272: String = StringCipher.decrypt("", "")
    @JvmField val text273: String = StringCipher.decrypt("", "")
    @JvmField val text274: String = StringCipher.decrypt("", "")
    @JvmField val text275: String = StringCipher.decrypt("", "")
    @JvmField val text276: String = StringCipher.decrypt("", "")
    @JvmField val text277: String = StringCipher.decrypt("", "")
    @JvmField val text278: String = StringCipher.decrypt("", "")
    @JvmField val text279: String = StringCipher.decrypt("", "")
    @JvmField val text280: String = StringCipher.decrypt("", "")
    @JvmField val text281: String = StringCipher.decrypt("", "")
    @JvmField val text282: String = StringCipher.decrypt("", "")
    @JvmField val text283: String = StringCipher.decrypt("", "")
    @JvmField val text284: String = StringCipher.decrypt("", "")
    @JvmField val text285: String = StringCipher.decrypt("", "")
    @JvmField val text286: String = StringCipher.decrypt("", "")
    @JvmField val text287: String = StringCipher.decrypt("", "")
    @JvmField val text288: String = StringCipher.decrypt("", "")
    @JvmField val text289: String = StringCipher.decrypt("", "")
    @JvmField val text290: String = StringCipher.decrypt("", "")
    @JvmField val text291: String = StringCipher.decrypt("", "")
    @JvmField val text292: String = StringCipher.decrypt("", "")
    @JvmField val text293: String = StringCipher.decrypt("", "")
    @JvmField val text294: String = StringCipher.decrypt("", "")
    @JvmField val text295: String = StringCipher.decrypt("", "")
    @JvmField val text296: String = StringCipher.decrypt("", "")
    @JvmField val text297: String = StringCipher.decrypt("", "")
    @JvmField val text298: String = StringCipher.decrypt("", "")
    @JvmField val text299: String = StringCipher.decrypt("", "")
    @JvmField val text300: String = StringCipher.decrypt("", "")
    @JvmField val text301: String = StringCipher.decrypt("", "")
    @JvmField val text302: String = StringCipher.decrypt("", "")
    @JvmField val text303: String = StringCipher.decrypt("", "")
    @JvmField val text304: String = StringCipher.decrypt("", "")
    @JvmField val text305: String = StringCipher.decrypt("", "")
    @JvmField val text306: String = StringCipher.decrypt("", "")
    @JvmField val text307: String = StringCipher.decrypt("", "")
    @JvmField val text308: String = StringCipher.decrypt("", "")
    @JvmField val text309: String = StringCipher.decrypt("", "")
    @JvmField val text310: String = StringCipher.decrypt("", "")
    @JvmField val text311: String = StringCipher.decrypt("", "")
    @JvmField val text312: String = StringCipher.decrypt("", "")
    @JvmField val text313: String = StringCipher.decrypt("", "")
    @JvmField val text314: String = StringCipher.decrypt("", "")
    @JvmField val text315: String = StringCipher.decrypt("", "")
    @JvmField val text316: String = StringCipher.decrypt("", "")
    @JvmField val text317: String = StringCipher.decrypt("", "")
    @JvmField val text318: String = StringCipher.decrypt("", "")
    @JvmField val text319: String = StringCipher.decrypt("", "")
    @JvmField val text320: String = StringCipher.decrypt("", "")
    @JvmField val text321: String = StringCipher.decrypt("", "")
    @JvmField val text322: String = StringCipher.decrypt("", "")
    @JvmField val text323: String = StringCipher.decrypt("", "")
    @JvmField val text324: String = StringCipher.decrypt("", "")
    @JvmField val text325: String = StringCipher.decrypt("", "")
    @JvmField val text326: String = StringCipher.decrypt("", "")
    @JvmField val text327: String = StringCipher.decrypt("", "")
    @JvmField val text328: String = StringCipher.decrypt("", "")
    @JvmField val text329: String = StringCipher.decrypt("", "")
    @JvmField val text330: String = StringCipher.decrypt("", "")
    @JvmField val text331: String = StringCipher.decrypt("", "")
    @JvmField val text332: String = StringCipher.decrypt("", "")
    @JvmField val text333: String = StringCipher.decrypt("", "")
    @JvmField val text334: String = StringCipher.decrypt("", "")
    @JvmField val text335: String = StringCipher.decrypt("", "")
    @JvmField val text336: String = StringCipher.decrypt("", "")
    @JvmField val text337: String = StringCipher.decrypt("", "")
    @JvmField val text338: String = StringCipher.decrypt("", "")
    @JvmField val text339: String = StringCipher.decrypt("", "")
    @JvmField val text340: String = StringCipher.decrypt("", "")
    @JvmField val text341: String = StringCipher.decrypt("", "")
    @JvmField val text342: String = StringCipher.decrypt("", "")
    @JvmField val text343: String = StringCipher.decrypt("", "")
    @JvmField val text344: String = StringCipher.decrypt("", "")
    @JvmField val text345: String = StringCipher.decrypt("", "")
    @JvmField val text346: String = StringCipher.decrypt("", "")
    @JvmField val text347: String = StringCipher.decrypt("", "")
    @JvmField val text348: String = StringCipher.decrypt("", "")
    @JvmField val text349: String = StringCipher.decrypt("", "")
    @JvmField val text350: String = StringCipher.decrypt("", "")
    /**
     * Read by trackCategoryEvent as the substitute when isForParam is null. It sits between
     * text350 and text351, so it is initialized at that point in the sequence.
     */
    @JvmField val fallbackValue: String = StringCipher.decrypt("", "")
    @JvmField val text351: String = StringCipher.decrypt("", "")
    @JvmField val text352: String = StringCipher.decrypt("", "")
    @JvmField val text353: String = StringCipher.decrypt("", "")
    @JvmField val text354: String = StringCipher.decrypt("", "")
    @JvmField val text355: String = StringCipher.decrypt("", "")
    @JvmField val text356: String = StringCipher.decrypt("", "")
    @JvmField val text357: String = StringCipher.decrypt("", "")
    @JvmField val text358: String = StringCipher.decrypt("", "")
    @JvmField val text359: String = StringCipher.decrypt("", "")
    @JvmField val text360: String = StringCipher.decrypt("", "")
    @JvmField val text361: String = StringCipher.decrypt("", "")
    @JvmField val text362: String = StringCipher.decrypt("", "")
    @JvmField val text363: String = StringCipher.decrypt("", "")
    @JvmField val text364: String = StringCipher.decrypt("", "")
    @JvmField val text365: String = StringCipher.decrypt("", "")
    @JvmField val text366: String = StringCipher.decrypt("", "")
    @JvmField val text367: String = StringCipher.decrypt("", "")
    @JvmField val text368: String = StringCipher.decrypt("", "")

    /**
     * Sends the push-click event with the current user id, title, label, source and a notification
     * state. The same property layout is used by trackPushShow, which differs only in the event
     * name.
     */
    fun trackPushClick(title: String?, label: String?, pushSource: Int?) {
        // A null title or label becomes an empty string so the key is still sent; org.json's put
        // with a null value removes the key instead of storing it.
        val pushTitle = title ?: ""
        val pushLabel = label ?: ""
        // The state is 1 when NotificationStatus.isEnabled() is true and 2 otherwise, so 0 never
        // appears. It is read outside the try, so a throw from isEnabled escapes this method.
        val pushState = if (NotificationStatus.isEnabled()) 1 else 2
        try {
            val properties = JSONObject()
            properties.put(PropertyKeys.pushUserId(), UserVipManager.getUserId())
            properties.put(PropertyKeys.pushTitle(), pushTitle)
            properties.put(PropertyKeys.pushLabel(), pushLabel)
            // pushSource is an Int?, and a null here removes the key rather than sending a null
            // value.
            properties.put(PropertyKeys.pushSource(), pushSource)
            properties.put(PropertyKeys.pushState(), pushState)
            trackEventWithAppName(EventNames.pushClick(), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends a page-view event. Several values are stored under keys whose names differ from the
     * parameters: pageTitle goes under templateId, source under templateType, sourceName under
     * templateName, sourceUrl under categoryName, and referrer under pageTitle. Keep this layout
     * when editing, because receivers read these keys.
     */
    fun trackPageView(
        referrer: String?,
        pageName: String,
        pageUrl: String,
        pageTitle: String?,
        source: Int,
        sourceName: String?,
        sourceUrl: String?,
        stayTime: Int,
        materialCode: Int = -1,
        isNoticeLaunch: Boolean = false,
    ) {
        val actualPageTitle = pageTitle ?: ""
        val actualSourceName = sourceName ?: ""
        val actualSourceUrl = sourceUrl ?: ""
        try {
            val properties = JSONObject()
            // TextUtils.isEmpty is true for both null and a zero-length string, so the referrer
            // key appears only when a referrer has at least one character.
            if (!TextUtils.isEmpty(referrer)) {
                properties.put(PropertyKeys.pageTitle(), referrer)
            }
            properties.put(PropertyKeys.pageName(), pageName)
            properties.put(PropertyKeys.pageUrl(), pageUrl)
            properties.put(PropertyKeys.templateId(), actualPageTitle)
            properties.put(PropertyKeys.templateType(), source)
            properties.put(PropertyKeys.templateName(), actualSourceName)
            properties.put(PropertyKeys.categoryName(), actualSourceUrl)
            properties.put(PropertyKeys.stayTime(), stayTime)
            properties.put(PropertyKeys.isNoticeLaunch(), isNoticeLaunch)
            // Evaluates to true only when IdentifierHolder.getIdentifier() returns a non-null,
            // non-empty string.
            properties.put(PropertyKeys.hasIdentifier(), !TextUtils.isEmpty(IdentifierHolder.getIdentifier()))
            // -1 is the "not given" value. With the default, the isWaterMask key is omitted; with
            // materialCode = 3, it is sent as 3. Any other negative number is still sent.
            if (materialCode != -1) {
                properties.put(PropertyKeys.isWaterMask(), materialCode)
            }
            // The event name comes from a StringCipher.decrypt call instead of EventNames, unlike
            // most methods here.
            trackEventWithAppName(
                StringCipher.decrypt("", ""),
                properties,
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends the template export/make result under EventNames.templateMake(). Each Int? count that
     * is null is dropped from the object rather than sent as null. The three text fields are
     * always present because null becomes an empty string. The three trailing parameters default
     * to false, 0 and 0 and are always written.
     */
    fun trackTemplateExport(
        makeResult: Boolean,
        makeTime: Long,
        templateId: String?,
        templateType: Int?,
        templateName: String?,
        picNums: Int?,
        textNums: Int?,
        videoNums: Int?,
        alignEditCount: Int?,
        colorEditCount: Int?,
        fontEditCount: Int?,
        templateLockType: Int?,
        categoryName: String?,
        templateIndex: Int?,
        templateSource: Int?,
        isUserPreview: Boolean = false,
        previewTime: Int = 0,
        changePagerTime: Int = 0,
    ) {
        val actualTemplateId = templateId ?: ""
        val actualTemplateName = templateName ?: ""
        val actualCategoryName = categoryName ?: ""
        try {
            val properties = JSONObject()
            properties.put(PropertyKeys.templateId(), actualTemplateId)
            properties.put(PropertyKeys.templateType(), templateType)
            properties.put(PropertyKeys.templateName(), actualTemplateName)
            properties.put(PropertyKeys.picNums(), picNums)
            properties.put(PropertyKeys.textNums(), textNums)
            properties.put(PropertyKeys.videoNums(), videoNums)
            properties.put(PropertyKeys.alignEditCount(), alignEditCount)
            properties.put(PropertyKeys.colorEditCount(), colorEditCount)
            properties.put(PropertyKeys.fontEditCount(), fontEditCount)
            properties.put(PropertyKeys.makeResult(), makeResult)
            properties.put(PropertyKeys.makeTime(), makeTime)
            properties.put(PropertyKeys.templateLockType(), templateLockType)
            properties.put(PropertyKeys.templateIndex(), templateIndex)
            properties.put(PropertyKeys.categoryName(), actualCategoryName)
            properties.put(PropertyKeys.templateSource(), templateSource)
            properties.put(PropertyKeys.isUserPreview(), isUserPreview)
            properties.put(PropertyKeys.previewTime(), previewTime)
            properties.put(PropertyKeys.changePagerTime(), changePagerTime)
            trackEventWithAppName(EventNames.templateMake(), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends the template-try event. templateSource has a default but comes before parameters
     * without one, so a caller can skip it only by naming every later argument. Its default of -1
     * is written as-is, because no range check applies to it; only null removes it.
     */
    fun trackTemplateTry(
        templateId: String?,
        templateType: Int,
        templateName: String?,
        categoryName: String?,
        templateSource: Int? = -1,
        pageTitle: String,
        templateLockType: Int,
        tryType: Int = -1,
    ) {
        // A null id becomes an empty string before the try, so the templateId key is always
        // present.
        var actualTemplateId = templateId
        if (actualTemplateId == null) {
            actualTemplateId = ""
        }
        try {
            var actualTemplateName = templateName
            if (actualTemplateName == null) {
                actualTemplateName = ""
            }
            var actualCategoryName = categoryName
            if (actualCategoryName == null) {
                actualCategoryName = ""
            }
            val properties = JSONObject()
            properties.put(PropertyKeys.templateId(), actualTemplateId)
            properties.put(PropertyKeys.templateType(), templateType)
            properties.put(PropertyKeys.templateName(), actualTemplateName)
            properties.put(PropertyKeys.categoryName(), actualCategoryName)
            properties.put(PropertyKeys.templateSource(), templateSource)
            properties.put(PropertyKeys.templateLockType(), templateLockType)
            properties.put(PropertyKeys.pageTitle(), pageTitle)
            // tryType is sent only for values of 0 or more. The default -1 omits the key, while 0
            // is sent.
            if (tryType >= 0) {
                properties.put(PropertyKeys.tryType(), tryType)
            }
            trackEventWithAppName(EventNames.templateTry(), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends the account event. A null userId removes that key, so the event may carry only the
     * login source and the app name.
     */
    fun trackAccountEvent(userId: String?, loginSource: String? = null) {
        try {
            val properties = JSONObject()
            properties.put(PropertyKeys.userId(), userId)
            // loginSource is stored under the pageTitle key, and only when it is non-empty.
            if (!TextUtils.isEmpty(loginSource)) {
                properties.put(PropertyKeys.pageTitle(), loginSource)
            }
            trackEventWithAppName(EventNames.account(), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    // Sets the profile values only the first time this runs.
    fun setUserProfileOnce(profileId: String, lastLoginTime: Int) {
        // The flag defaults to false, so the first call proceeds. Once it has been stored as true,
        // every later call returns at once.
        if (GuidePrefs.getBoolean(
                StringCipher.decrypt("", ""),
                false,
            )
        ) {
            return
        }
        // The flag is written before the SDK calls, outside the try. If profileSetOnce throws, the
        // flag is already true, so the values are not retried on later calls.
        GuidePrefs.putBoolean(
            StringCipher.decrypt("", ""),
            true,
        )
        // Any exception from the two profileSetOnce calls is caught and discarded, so this section
        // never throws to the caller.
        try {
            SensorsDataAPI.sharedInstance().profileSetOnce(
                StringCipher.decrypt("", ""),
                profileId,
            )
            SensorsDataAPI.sharedInstance().profileSetOnce(
                StringCipher.decrypt("", ""),
                lastLoginTime,
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Sends EventNames.record() with three values under StringCipher-derived keys. No argument is
     * null-checked, because all three are non-null Kotlin types.
     */
    fun trackRecordEvent(recordCount: Int, value: String, subAction: String) {
        try {
            val properties = JSONObject()
            properties.put(StringCipher.decrypt("", ""), recordCount)
            properties.put(StringCipher.decrypt("", ""), value)
            properties.put(StringCipher.decrypt("", ""), subAction)
            trackEventWithAppName(EventNames.record(), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Same three-value shape as trackRecordEvent, but sent under EventNames.share().
     */
    fun trackShareEvent(shareCount: Int, value: String, subAction: String) {
        try {
            val properties = JSONObject()
            properties.put(StringCipher.decrypt("", ""), shareCount)
            properties.put(StringCipher.decrypt("", ""), value)
            properties.put(StringCipher.decrypt("", ""), subAction)
            trackEventWithAppName(EventNames.share(), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends an event whose name and keys all come from StringCipher.decrypt. The code is always
     * sent, while the value key is added only when value is non-null; an empty string still counts
     * as present here.
     */
    fun trackEventWithValue(eventCode: Int, value: String?) {
        try {
            val properties = JSONObject()
            properties.put(StringCipher.decrypt("", ""), eventCode)
            if (value != null) {
                properties.put(StringCipher.decrypt("", ""), value)
            }
            trackEventWithAppName(StringCipher.decrypt("", ""), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends the use-template event under EventNames.useTemplate(). templateId goes under pageUrl,
     * originIndex under templateIndex, and previewType under tryType. useSource, previewType,
     * introductionPageType and previewShortTime are each sent only when 0 or more. For example,
     * useSource = -1 omits templateSource, while previewShortTime = 0 is sent.
     */
    fun trackUseTemplate(
        templateId: String?,
        templateType: Int,
        templateName: String?,
        templateLockType: Int,
        categoryName: String?,
        originIndex: Int,
        useSource: Int,
        isPreviewInfoAdded: Boolean,
        previewType: Int = -1,
        previewShortTime: Int = -1,
        recId: String? = null,
        introductionPageType: Int = -1,
    ) {
        var actualTemplateId = templateId
        if (actualTemplateId == null) {
            actualTemplateId = ""
        }
        val actualTemplateName = templateName ?: ""
        val actualCategoryName = categoryName ?: ""
        // recId defaults to null but is always sent, because null becomes an empty string.
        val actualRecId = recId ?: ""
        try {
            val properties = JSONObject()
            properties.put(PropertyKeys.templateType(), templateType)
            properties.put(PropertyKeys.templateName(), actualTemplateName)
            properties.put(PropertyKeys.pageUrl(), actualTemplateId)
            properties.put(PropertyKeys.templateLockType(), templateLockType)
            properties.put(PropertyKeys.categoryName(), actualCategoryName)
            properties.put(PropertyKeys.templateIndex(), originIndex)
            if (useSource >= 0) {
                properties.put(PropertyKeys.templateSource(), useSource)
            }
            // Sent unconditionally as a boolean, unlike the optional integers around it.
            properties.put(PropertyKeys.previewInfoAdded(), isPreviewInfoAdded)
            properties.put(PropertyKeys.recId(), actualRecId)
            if (previewType >= 0) {
                properties.put(PropertyKeys.tryType(), previewType)
            }
            if (introductionPageType >= 0) {
                properties.put(PropertyKeys.introductionPageType(), introductionPageType)
            }
            if (previewShortTime >= 0) {
                properties.put(PropertyKeys.previewShortTime(), previewShortTime)
            }
            trackEventWithAppName(EventNames.useTemplate(), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends EventNames.bannerClick(). Null text becomes an empty string so those keys stay
     * present. secondTitle is sent only when non-empty. multipleLinks is a Boolean?, and passing
     * null removes that key. Its parameter order, bannerType before bannerIndex, is the reverse of
     * trackIdentifiedEvent.
     */
    fun trackBannerClick(
        pageTitle: String?,
        bannerName: String?,
        bannerType: Int,
        bannerIndex: Int,
        bannerAddress: String?,
        bannerSource: Int,
        bannerId: String?,
        secondTitle: String? = null,
        multipleLinks: Boolean? = false,
    ) {
        val actualPageTitle = pageTitle ?: ""
        try {
            var actualBannerName = bannerName
            if (actualBannerName == null) {
                actualBannerName = ""
            }
            val actualBannerAddress = bannerAddress ?: ""
            val actualBannerId = bannerId ?: ""
            val properties = JSONObject()
            properties.put(PropertyKeys.bannerName(), actualBannerName)
            properties.put(PropertyKeys.bannerType(), bannerType)
            properties.put(PropertyKeys.bannerIndex(), bannerIndex)
            properties.put(PropertyKeys.bannerAddress(), actualBannerAddress)
            properties.put(PropertyKeys.bannerSource(), bannerSource)
            properties.put(PropertyKeys.bannerId(), actualBannerId)
            if (!TextUtils.isEmpty(secondTitle)) {
                properties.put(PropertyKeys.secondTitle(), secondTitle)
            }
            properties.put(PropertyKeys.pageTitle(), actualPageTitle)
            properties.put(PropertyKeys.multipleLinks(), multipleLinks)
            trackEventWithAppName(EventNames.bannerClick(), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends EventNames.templateSelect() with id, name, type and source. A null templateSource
     * removes the source key, while a null id or name is sent as an empty string.
     */
    fun trackTemplateSelect(
        templateId: String?,
        templateType: Int,
        templateName: String?,
        templateSource: Int?,
    ) {
        try {
            val actualTemplateId = templateId ?: ""
            val actualTemplateName = templateName ?: ""
            val properties = JSONObject()
            properties.put(PropertyKeys.templateId(), actualTemplateId)
            properties.put(PropertyKeys.templateName(), actualTemplateName)
            properties.put(PropertyKeys.templateType(), templateType)
            properties.put(PropertyKeys.templateSource(), templateSource)
            trackEventWithAppName(EventNames.templateSelect(), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends EventNames.pay() using template-named keys for order data: orderNo under templateId,
     * payMoney under templateType and payPlatform under templateName. Only the status uses a key
     * named for payment.
     */
    fun trackPayEvent(
        orderNo: String?,
        payMoney: Int,
        payPlatform: String?,
        status: Int,
    ) {
        try {
            val actualOrderNo = orderNo ?: ""
            val actualPayPlatform = payPlatform ?: ""
            val properties = JSONObject()
            properties.put(PropertyKeys.templateId(), actualOrderNo)
            properties.put(PropertyKeys.templateType(), payMoney)
            properties.put(PropertyKeys.templateName(), actualPayPlatform)
            properties.put(PropertyKeys.payStatus(), status)
            trackEventWithAppName(EventNames.pay(), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Adds the code and value to the SDK's super properties rather than tracking an event. The SDK
     * attaches super properties to events tracked after this call, and a later call with the same
     * keys replaces the earlier values.
     */
    fun registerCodeSuperProperties(eventCode: Int, value: String) {
        try {
            val properties = JSONObject()
            properties.put(StringCipher.decrypt("", ""), eventCode)
            properties.put(StringCipher.decrypt("", ""), value)
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends EventNames.feature() with five non-null values under StringCipher-derived keys. No
     * value is optional, so every key is always present.
     */
    fun trackFeatureEvent(
        editId: Int,
        value: String,
        operation: String,
        count: Int,
        status: Int,
    ) {
        try {
            val properties = JSONObject()
            properties.put(StringCipher.decrypt("", ""), editId)
            properties.put(StringCipher.decrypt("", ""), value)
            properties.put(StringCipher.decrypt("", ""), operation)
            properties.put(StringCipher.decrypt("", ""), count)
            properties.put(StringCipher.decrypt("", ""), status)
            trackEventWithAppName(EventNames.feature(), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends EventNames.templateEdit() with values placed under keys that differ from the parameter
     * names. templateName goes under templateId, templateId under pageUrl, categoryId under
     * templateType, categoryName under templateName, featureId under templateLockType,
     * featureTitle under categoryName, odds under templateIndex, and secondLevelDisplay under
     * previewInfoAdded.
     */
    fun trackTemplateEdit(
        templateId: String?,
        templateName: String?,
        categoryId: Int,
        categoryName: String?,
        featureId: Int,
        featureTitle: String?,
        odds: Int,
        subFeatureId: Int,
        secondLevelDisplay: Boolean,
        refId: Int = -1,
    ) {
        try {
            val actualTemplateId = templateId ?: ""
            val actualCategoryName = categoryName ?: ""
            val actualTemplateName = templateName ?: ""
            val actualFeatureTitle = featureTitle ?: ""
            val properties = JSONObject()
            properties.put(PropertyKeys.templateId(), actualTemplateName)
            properties.put(PropertyKeys.templateType(), categoryId)
            properties.put(PropertyKeys.templateName(), actualCategoryName)
            properties.put(PropertyKeys.pageUrl(), actualTemplateId)
            properties.put(PropertyKeys.templateLockType(), featureId)
            properties.put(PropertyKeys.categoryName(), actualFeatureTitle)
            properties.put(PropertyKeys.templateIndex(), odds)
            // subFeatureId goes under templateSource, and refId (below) under tryType. Each is
            // sent only when it is 0 or more, so refId's default -1 leaves tryType out.
            if (subFeatureId >= 0) {
                properties.put(PropertyKeys.templateSource(), subFeatureId)
            }
            properties.put(PropertyKeys.previewInfoAdded(), secondLevelDisplay)
            if (refId >= 0) {
                properties.put(PropertyKeys.tryType(), refId)
            }
            trackEventWithAppName(EventNames.templateEdit(), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends EventNames.material(). categoryId goes under templateType and materialCount under
     * tabIndex, and devicePerformance is stored under pageTitle.
     */
    fun trackMaterialEvent(
        categoryId: Int,
        categoryName: String?,
        materialCount: Int,
        showType: Int = 0,
        devicePerformance: String? = null,
    ) {
        try {
            val actualCategoryName = categoryName ?: ""
            val properties = JSONObject()
            properties.put(PropertyKeys.templateType(), categoryId)
            properties.put(PropertyKeys.categoryName(), actualCategoryName)
            properties.put(PropertyKeys.tabIndex(), materialCount)
            // The test is strictly greater than 0, unlike the 0-or-more tests elsewhere. The
            // default 0 and any negative value omit showType, while 1 is sent.
            if (showType > 0) {
                properties.put(PropertyKeys.showType(), showType)
            }
            // Only null is skipped here, so an empty devicePerformance string is still sent.
            if (devicePerformance != null) {
                properties.put(PropertyKeys.pageTitle(), devicePerformance)
            }
            trackEventWithAppName(EventNames.material(), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends a login event whose name comes from StringCipher.decrypt. A null loginSource,
     * loginType or loginResult removes its key. inviteCode is always sent, as an empty string when
     * null, under the templateName key.
     */
    fun trackLoginEvent(
        loginSource: String?,
        loginType: String?,
        loginResult: String?,
        inviteCode: String?,
    ) {
        try {
            val actualInviteCode = inviteCode ?: ""
            val properties = JSONObject()
            properties.put(PropertyKeys.loginSource(), loginSource)
            properties.put(PropertyKeys.loginType(), loginType)
            properties.put(PropertyKeys.loginResult(), loginResult)
            properties.put(PropertyKeys.templateName(), actualInviteCode)
            trackEventWithAppName(StringCipher.decrypt("", ""), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends EventNames.templateSave() with the same counts and identity fields as
     * trackTemplateExport, but without the make result or time, and with two multi-template flags
     * added. A null Int? argument drops its key, and the boolean and time defaults are always
     * written.
     */
    fun trackTemplateSave(
        templateId: String?,
        templateType: Int?,
        templateName: String?,
        picNums: Int?,
        textNums: Int?,
        videoNums: Int?,
        alignEditCount: Int?,
        colorEditCount: Int?,
        fontEditCount: Int?,
        templateLockType: Int?,
        categoryName: String?,
        templateIndex: Int?,
        templateSource: Int?,
        isTemplateMulti: Boolean = false,
        isUseMulti: Boolean = false,
        isUserPreview: Boolean = false,
        previewTime: Int = 0,
        changePagerTime: Int = 0,
    ) {
        // A null id becomes an empty string before the try, so templateId is always present.
        var actualTemplateId = templateId
        if (actualTemplateId == null) {
            actualTemplateId = ""
        }
        val actualTemplateName = templateName ?: ""
        val actualCategoryName = categoryName ?: ""
        try {
            val properties = JSONObject()
            properties.put(PropertyKeys.templateId(), actualTemplateId)
            properties.put(PropertyKeys.templateType(), templateType)
            properties.put(PropertyKeys.templateName(), actualTemplateName)
            properties.put(PropertyKeys.picNums(), picNums)
            properties.put(PropertyKeys.textNums(), textNums)
            properties.put(PropertyKeys.videoNums(), videoNums)
            properties.put(PropertyKeys.alignEditCount(), alignEditCount)
            properties.put(PropertyKeys.colorEditCount(), colorEditCount)
            properties.put(PropertyKeys.fontEditCount(), fontEditCount)
            properties.put(PropertyKeys.templateLockType(), templateLockType)
            properties.put(PropertyKeys.templateIndex(), templateIndex)
            properties.put(PropertyKeys.categoryName(), actualCategoryName)
            properties.put(PropertyKeys.templateSource(), templateSource)
            properties.put(PropertyKeys.isTemplateMulti(), isTemplateMulti)
            properties.put(PropertyKeys.isUseMulti(), isUseMulti)
            properties.put(PropertyKeys.isUserPreview(), isUserPreview)
            properties.put(PropertyKeys.previewTime(), previewTime)
            properties.put(PropertyKeys.changePagerTime(), changePagerTime)
            trackEventWithAppName(EventNames.templateSave(), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends EventNames.exportSetting(). The resolution goes under firstCategory, the frame rate
     * under categoryIndex and the bitrate in kbps under templateType; all three are always
     * present.
     */
    fun trackExportSetting(
        resolutionValue: String?,
        frameRate: Int,
        bitrateKbps: Int,
    ) {
        try {
            val actualResolutionValue = resolutionValue ?: ""
            val properties = JSONObject()
            properties.put(PropertyKeys.firstCategory(), actualResolutionValue)
            properties.put(PropertyKeys.categoryIndex(), frameRate)
            properties.put(PropertyKeys.templateType(), bitrateKbps)
            trackEventWithAppName(EventNames.exportSetting(), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends EventNames.purchase(). productId goes under templateId, categoryId under templateType,
     * categoryName under templateName, odds under templateLockType, featureTitle under
     * categoryName and refId under templateIndex. subFeatureId goes under templateSource only when
     * it is 0 or more.
     */
    fun trackPurchaseEvent(
        productId: String?,
        categoryName: String?,
        featureTitle: String?,
        categoryId: Int,
        refId: Int,
        odds: Int,
        subFeatureId: Int,
    ) {
        try {
            val actualProductId = productId ?: ""
            val actualCategoryName = categoryName ?: ""
            val actualFeatureTitle = featureTitle ?: ""
            val properties = JSONObject()
            properties.put(PropertyKeys.templateId(), actualProductId)
            properties.put(PropertyKeys.templateType(), categoryId)
            properties.put(PropertyKeys.templateName(), actualCategoryName)
            properties.put(PropertyKeys.templateLockType(), odds)
            properties.put(PropertyKeys.categoryName(), actualFeatureTitle)
            properties.put(PropertyKeys.templateIndex(), refId)
            if (subFeatureId >= 0) {
                properties.put(PropertyKeys.templateSource(), subFeatureId)
            }
            trackEventWithAppName(EventNames.purchase(), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends EventNames.ad() using order-named keys: posId under orderGoodsName, calledAlarmCode
     * under orderGoodsMoney and dialogOpen under pageName. A null posId removes its key, while a
     * null dialogOpen is sent as an empty string.
     */
    fun trackAdEvent(
        posId: String?,
        calledAlarmCode: Int,
        dialogOpen: String?,
        click: String? = null,
        reward: String? = null,
    ) {
        try {
            val properties = JSONObject()
            properties.put(PropertyKeys.orderGoodsName(), posId)
            properties.put(PropertyKeys.orderGoodsMoney(), calledAlarmCode)
            properties.put(PropertyKeys.pageName(), dialogOpen ?: "")
            // click goes under orderGoodsId and reward under templateName, each only when
            // non-empty. With the null defaults, both keys are absent.
            if (!TextUtils.isEmpty(click)) {
                properties.put(PropertyKeys.orderGoodsId(), click)
            }
            if (!TextUtils.isEmpty(reward)) {
                properties.put(PropertyKeys.templateName(), reward)
            }
            trackEventWithAppName(EventNames.ad(), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sets up SDK-wide values: it reads the channel and device id, then calls setUserProfile
     * before building the super properties. Because setUserProfile runs first, a JSONException
     * from it skips registration, and the catch below logs it. The channel is stored under two
     * separate keys.
     */
    fun initSensorsSdk(application: Application) {
        try {
            val channel = ChannelConfig.getChannel(application)
            val deviceId = UserDeviceInfo.getDeviceId()
            setUserProfile(channel, deviceId)
            val properties = JSONObject()
            properties.put(
                StringCipher.decrypt("", ""),
                StringCipher.decrypt("", ""),
            )
            properties.put(
                StringCipher.decrypt("", ""),
                StringCipher.decrypt("", ""),
            )
            properties.put(StringCipher.decrypt("", ""), channel)
            properties.put(StringCipher.decrypt("", ""), channel)
            properties.put(StringCipher.decrypt("", ""), deviceId)
            properties.put(
                StringCipher.decrypt("", ""),
                StringCipher.decrypt("", ""),
            )
            // The custom activity channel is read at call time, so its value is fixed in the super
            // properties until they are registered again.
            properties.put(StringCipher.decrypt("", ""), ChannelConfig.getCustomActivityChannel())
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties)
            Logger.d(logTag, StringCipher.decrypt("", ""))
        } catch (e: Exception) {
            // Any exception, not only JSONException, is logged with its toString appended, and the
            // method then returns normally.
            Logger.e(logTag, StringCipher.decrypt("", "") + e)
        }
    }

    /**
     * Sends EventNames.vipPayment(). The amount, source and vipActivity keys are always present,
     * and every other field is conditional. Null template id and name become empty strings only so
     * that the isEmpty checks below skip them; neither is ever sent as an empty value.
     */
    fun trackVipPayment(
        amount: Int,
        source: Int = 1,
        templateId: String? = null,
        templateName: String? = null,
        templateType: Int? = -1,
        payment: Int = -1,
        app_vip_activity: Int = 0,
        app_goods_name: String? = null,
        app_goods_id: String? = null,
    ) {
        var actualTemplateId = templateId
        if (actualTemplateId == null) {
            actualTemplateId = ""
        }
        var actualTemplateName = templateName
        if (actualTemplateName == null) {
            actualTemplateName = ""
        }
        try {
            val properties = JSONObject()
            properties.put(PropertyKeys.amount(), amount)
            properties.put(PropertyKeys.source(), source)
            if (!TextUtils.isEmpty(actualTemplateId)) {
                properties.put(PropertyKeys.templateId(), actualTemplateId)
            }
            if (!TextUtils.isEmpty(actualTemplateName)) {
                properties.put(PropertyKeys.templateName(), actualTemplateName)
            }
            // Requires a non-null templateType of 0 or more. The default -1 omits it, and 0 is
            // sent.
            if (templateType != null && templateType.toInt() >= 0) {
                properties.put(PropertyKeys.templateType(), templateType.toInt())
            }
            // Only 0 and 1 are sent. The default -1, and any value such as 2, leaves payment out.
            if (payment == 0 || payment == 1) {
                properties.put(PropertyKeys.payment(), payment)
            }
            properties.put(PropertyKeys.vipActivity(), app_vip_activity)
            // Goods name and id are skipped only when null, so empty strings still get through.
            if (app_goods_name != null) {
                properties.put(PropertyKeys.appGoodsName(), app_goods_name)
            }
            if (app_goods_id != null) {
                properties.put(PropertyKeys.appGoodsId(), app_goods_id)
            }
            trackEventWithAppName(EventNames.vipPayment(), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends a feedback event named by StringCipher.decrypt. The label goes under pageTitle, the
     * type under pageName and the extra under pageUrl, and all are non-null String parameters.
     */
    fun trackFeedbackEvent(eventLabel: String, eventType: String, eventExtra: String) {
        try {
            val properties = JSONObject()
            properties.put(PropertyKeys.pageTitle(), eventLabel)
            properties.put(PropertyKeys.pageName(), eventType)
            properties.put(PropertyKeys.pageUrl(), eventExtra)
            trackEventWithAppName(
                StringCipher.decrypt("", ""),
                properties,
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends EventNames.templateResult(), the same event name trackTemplateCreate uses. recType
     * goes under templateId, materialId under templateName, materialName under categoryName,
     * escaped under templateType, index under templateIndex, categoryId under templateLockType,
     * and shareResult under templateSource.
     */
    fun trackShareResult(
        recType: String?,
        materialId: String?,
        materialName: String?,
        escaped: Int,
        index: Int,
        categoryId: Int,
        shareResult: Int,
        shareChannel: String? = null,
    ) {
        try {
            val actualRecType = recType ?: ""
            val actualMaterialId = materialId ?: ""
            val properties = JSONObject()
            properties.put(PropertyKeys.templateId(), actualRecType)
            properties.put(PropertyKeys.templateName(), actualMaterialId)
            // materialName is not defaulted to an empty string, so a null name removes the
            // categoryName key.
            properties.put(PropertyKeys.categoryName(), materialName)
            properties.put(PropertyKeys.templateType(), escaped)
            properties.put(PropertyKeys.templateIndex(), index)
            properties.put(PropertyKeys.templateLockType(), categoryId)
            properties.put(PropertyKeys.templateSource(), shareResult)
            // shareChannel goes under pageTitle, and only when non-empty.
            if (!TextUtils.isEmpty(shareChannel)) {
                properties.put(PropertyKeys.pageTitle(), shareChannel)
            }
            trackEventWithAppName(EventNames.templateResult(), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Adds an AnalyticsEventListener to the SDK. The GuidePrefs flag defaults to true, so
     * registration proceeds until that flag is stored as false. Each call that passes the check
     * creates a new listener and adds it.
     */
    fun registerSensorsListener() {
        if (!GuidePrefs.getBoolean(StringCipher.decrypt("", ""), true)) {
            return
        }
        val analyticsEventListener = EventReporter.AnalyticsEventListener()
        SensorsDataAPI.sharedInstance().addEventListener(analyticsEventListener)
        Logger.d(logTag, StringCipher.decrypt("", ""))
    }

    /**
     * Sends an import event whose name and most keys come from StringCipher.decrypt. type goes
     * under pageTitle, as an empty string when null. defaultMediaNum goes under videoNums,
     * effectNum under picNums, and srcTag under its own key. Every other parameter is non-null and
     * always sent.
     */
    fun trackImportEvent(
        type: String?,
        videoNum: Int,
        imageNum: Int,
        isAlbumAuthorized: Boolean,
        defaultMediaNum: Int,
        effectNum: Int,
        entranceType: Int,
        templateId: Int,
        tabId: String,
        srcTag: Int,
        isAllowCamera: Boolean,
        albumAuthority: Int,
    ) {
        val actualType = type ?: ""
        try {
            val properties = JSONObject()
            properties.put(PropertyKeys.pageTitle(), actualType)
            properties.put(
                StringCipher.decrypt("", ""),
                videoNum,
            )
            properties.put(
                StringCipher.decrypt("", ""),
                imageNum,
            )
            properties.put(
                StringCipher.decrypt("", ""),
                isAlbumAuthorized,
            )
            properties.put(
                StringCipher.decrypt("", ""),
                entranceType,
            )
            properties.put(PropertyKeys.videoNums(), defaultMediaNum)
            properties.put(PropertyKeys.picNums(), effectNum)
            properties.put(
                StringCipher.decrypt("", ""),
                templateId,
            )
            properties.put(
                StringCipher.decrypt("", ""),
                tabId,
            )
            properties.put(PropertyKeys.srcTag(), srcTag)
            properties.put(
                StringCipher.decrypt("", ""),
                isAllowCamera,
            )
            properties.put(
                StringCipher.decrypt("", ""),
                albumAuthority,
            )
            trackEventWithAppName(StringCipher.decrypt("", ""), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends EventNames.templateInfo(). All text fields are sent, as empty strings when null. index
     * goes under categoryIndex, isLike under dataStatus, platform under templateLockType,
     * secondCategory under categoryName and isBanner under templateIndex.
     */
    fun trackTemplateInfo(
        templateId: String?,
        templateType: Int,
        templateName: String?,
        isProject: Boolean,
        firstCategory: String?,
        index: Int,
        isCollect: Boolean,
        dataSource: String?,
        isLike: Int,
        platform: Int,
        secondCategory: String?,
        isBanner: Int,
    ) {
        try {
            val actualTemplateId = templateId ?: ""
            val actualTemplateName = templateName ?: ""
            val actualSecondCategory = secondCategory ?: ""
            val actualFirstCategory = firstCategory ?: ""
            val actualDataSource = dataSource ?: ""
            val properties = JSONObject()
            properties.put(PropertyKeys.templateId(), actualTemplateId)
            properties.put(PropertyKeys.templateType(), templateType)
            properties.put(PropertyKeys.templateName(), actualTemplateName)
            properties.put(PropertyKeys.isProject(), isProject)
            properties.put(PropertyKeys.firstCategory(), actualFirstCategory)
            properties.put(PropertyKeys.categoryIndex(), index)
            properties.put(PropertyKeys.isCollect(), isCollect)
            properties.put(PropertyKeys.dataSource(), actualDataSource)
            properties.put(PropertyKeys.dataStatus(), isLike)
            properties.put(PropertyKeys.templateLockType(), platform)
            properties.put(PropertyKeys.categoryName(), actualSecondCategory)
            properties.put(PropertyKeys.templateIndex(), isBanner)
            trackEventWithAppName(EventNames.templateInfo(), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends EventNames.editAction(). A null actionName is replaced by a StringCipher.decrypt value
     * rather than an empty string. categoryName is sent unchanged, so a null removes its key.
     * actionType goes under templateType, originIndex under templateIndex and index under
     * templateSource.
     */
    fun trackEditAction(
        templateId: String?,
        actionName: String?,
        categoryName: String?,
        actionType: Int,
        originIndex: Int,
        templateLockType: Int,
        index: Int,
        pageTitle: String? = null,
    ) {
        var actualTemplateId = templateId
        if (actualTemplateId == null) {
            actualTemplateId = ""
        }
        var actualActionName = actionName
        if (actualActionName == null) {
            actualActionName = StringCipher.decrypt("", "")
        }
        try {
            val properties = JSONObject()
            properties.put(PropertyKeys.templateId(), actualTemplateId)
            properties.put(PropertyKeys.templateName(), actualActionName)
            properties.put(PropertyKeys.categoryName(), categoryName)
            properties.put(PropertyKeys.templateType(), actionType)
            properties.put(PropertyKeys.templateIndex(), originIndex)
            properties.put(PropertyKeys.templateLockType(), templateLockType)
            properties.put(PropertyKeys.templateSource(), index)
            // pageTitle is added only when non-empty, so the null default leaves it out.
            if (!TextUtils.isEmpty(pageTitle)) {
                properties.put(PropertyKeys.pageTitle(), pageTitle)
            }
            trackEventWithAppName(EventNames.editAction(), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends EventNames.pushSwitch() with the switch value, channel id and a stored switch state.
     * The state comes from GuidePrefs and reads true when nothing has been stored.
     */
    fun trackPushSwitch(switchOn: Int, channelId: Int, channelName: String? = null) {
        val switchState = GuidePrefs.getBoolean(StringCipher.decrypt("", ""), true)
        try {
            val properties = JSONObject()
            properties.put(PropertyKeys.switchOn(), switchOn)
            properties.put(PropertyKeys.channelId(), channelId)
            properties.put(PropertyKeys.switchState(), switchState)
            // The channel name is sent only for channelId 14 with a non-empty name. For example,
            // channelId 14 with "a" includes it, while channelId 3 with "a" does not.
            if (channelId == 14 && !TextUtils.isEmpty(channelName)) {
                properties.put(PropertyKeys.channelName(), channelName)
            }
            trackEventWithAppName(EventNames.pushSwitch(), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends EventNames.notificationSetting() with one boolean under a StringCipher-derived key.
     */
    fun trackNotificationSetting(enabled: Boolean) {
        try {
            val properties = JSONObject()
            properties.put(StringCipher.decrypt("", ""), enabled)
            trackEventWithAppName(EventNames.notificationSetting(), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Writes one-time profile values and then stores false in its GuidePrefs gate, so later calls
     * return early. The gate defaults to true. The flag is written only after profileSetOnce
     * returns, so a throw leaves it true and the next call tries again. JSONException is declared
     * rather than caught, so callers such as initSensorsSdk must handle it.
     */
    @Throws(JSONException::class)
    fun setUserProfile(channel: String, deviceId: String) {
        if (!GuidePrefs.getBoolean(
                StringCipher.decrypt("", ""),
                true,
            )
        ) {
            return
        }
        // The channel is stored under two keys, as in initSensorsSdk's super properties, alongside
        // the device id and two fixed values.
        val properties = JSONObject()
        properties.put(StringCipher.decrypt("", ""), StringCipher.decrypt("", ""))
        properties.put(StringCipher.decrypt("", ""), channel)
        properties.put(StringCipher.decrypt("", ""), channel)
        properties.put(StringCipher.decrypt("", ""), deviceId)
        properties.put(StringCipher.decrypt("", ""), StringCipher.decrypt("", ""))
        SensorsDataAPI.sharedInstance().profileSetOnce(properties)
        GuidePrefs.putBoolean(
            StringCipher.decrypt("", ""),
            false,
        )
        Logger.d(
            logTag,
            StringCipher.decrypt("", ""),
        )
    }

    /**
     * Registers a single super property, so the value is attached to events tracked afterwards and
     * replaces any earlier value under the same key.
     */
    fun registerSuperProperty(value: String) {
        try {
            val properties = JSONObject()
            properties.put(StringCipher.decrypt("", ""), value)
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends EventNames.templateExtra(). categoryId goes under templateType and originIndex under
     * templateIndex. isEdit and costTimeMills use StringCipher-derived keys, and the cost is kept
     * as a Long.
     */
    fun trackTemplateExtra(
        templateId: String?,
        categoryId: Int,
        templateName: String?,
        templateLockType: Int,
        categoryName: String?,
        originIndex: Int,
        from: Int,
        isEdit: Boolean,
        costTimeMills: Long,
        pageId: String? = null,
    ) {
        try {
            val actualTemplateId = templateId ?: ""
            val actualTemplateName = templateName ?: ""
            val actualCategoryName = categoryName ?: ""
            val properties = JSONObject()
            properties.put(PropertyKeys.templateId(), actualTemplateId)
            properties.put(PropertyKeys.templateType(), categoryId)
            properties.put(PropertyKeys.templateName(), actualTemplateName)
            properties.put(PropertyKeys.templateLockType(), templateLockType)
            properties.put(PropertyKeys.categoryName(), actualCategoryName)
            properties.put(PropertyKeys.templateIndex(), originIndex)
            properties.put(StringCipher.decrypt("", ""), isEdit)
            properties.put(StringCipher.decrypt("", ""), costTimeMills)
            // from is sent under templateSource only when it is 0 or more. pageId, below, goes
            // under pageTitle only when non-empty.
            if (from >= 0) {
                properties.put(PropertyKeys.templateSource(), from)
            }
            if (!TextUtils.isEmpty(pageId)) {
                properties.put(PropertyKeys.pageTitle(), pageId)
            }
            trackEventWithAppName(EventNames.templateExtra(), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends EventNames.bannerShow() with the same fields as trackBannerClick. The banner link goes
     * under bannerUrl instead of bannerAddress, and the parameters take bannerIndex before
     * bannerType, so positional callers must follow this order. A null multipleLinks removes its
     * key.
     */
    fun trackIdentifiedEvent(
        pageTitle: String?,
        bannerName: String?,
        bannerIndex: Int,
        bannerType: Int,
        bannerUrl: String?,
        bannerSource: Int,
        bannerId: String?,
        secondTitle: String? = null,
        multipleLinks: Boolean? = false,
    ) {
        val actualPageTitle = pageTitle ?: ""
        val actualBannerName = bannerName ?: ""
        val actualBannerUrl = bannerUrl ?: ""
        val actualBannerId = bannerId ?: ""
        try {
            val properties = JSONObject()
            properties.put(PropertyKeys.pageTitle(), actualPageTitle)
            properties.put(PropertyKeys.bannerName(), actualBannerName)
            properties.put(PropertyKeys.bannerIndex(), bannerIndex)
            properties.put(PropertyKeys.bannerType(), bannerType)
            properties.put(PropertyKeys.bannerUrl(), actualBannerUrl)
            properties.put(PropertyKeys.bannerSource(), bannerSource)
            if (!TextUtils.isEmpty(secondTitle)) {
                properties.put(PropertyKeys.secondTitle(), secondTitle)
            }
            properties.put(PropertyKeys.bannerId(), actualBannerId)
            properties.put(PropertyKeys.multipleLinks(), multipleLinks)
            trackEventWithAppName(EventNames.bannerShow(), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends EventNames.font(). templateType is an Int? stored under the templateName key, so a
     * null removes it. The font name and color are always sent, as empty strings when null.
     * bgColor is added only when non-empty.
     */
    fun trackFontEvent(
        templateType: Int?,
        fontName: String?,
        fontIndex: Int,
        fontColor: String?,
        bgColor: String? = null,
    ) {
        var actualFontName = fontName
        if (actualFontName == null) {
            actualFontName = ""
        }
        try {
            var actualFontColor = fontColor
            if (actualFontColor == null) {
                actualFontColor = ""
            }
            val properties = JSONObject()
            properties.put(PropertyKeys.templateName(), templateType)
            properties.put(StringCipher.decrypt("", ""), actualFontName)
            properties.put(StringCipher.decrypt("", ""), fontIndex)
            properties.put(StringCipher.decrypt("", ""), actualFontColor)
            if (!TextUtils.isEmpty(bgColor)) {
                properties.put(StringCipher.decrypt("", ""), bgColor)
            }
            trackEventWithAppName(EventNames.font(), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends EventNames.category() with three values under StringCipher-derived keys. A null
     * categoryName becomes an empty string, and a null isForParam becomes fallbackValue, so all
     * three keys are always present.
     */
    fun trackCategoryEvent(
        categoryId: Int,
        categoryName: String?,
        isForParam: String?,
    ) {
        var actualCategoryName = categoryName
        if (actualCategoryName == null) {
            actualCategoryName = ""
        }
        var actualIsForParam = isForParam
        if (actualIsForParam == null) {
            actualIsForParam = fallbackValue
        }
        try {
            val properties = JSONObject()
            properties.put(StringCipher.decrypt("", ""), categoryId)
            properties.put(StringCipher.decrypt("", ""), actualCategoryName)
            properties.put(StringCipher.decrypt("", ""), actualIsForParam)
            trackEventWithAppName(EventNames.category(), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends EventNames.launch(). The launch type goes under dataSource (an empty string when
     * null), status under dataStatus and refId under templateType.
     */
    fun trackLaunchEvent(
        launchType: String?,
        status: Int,
        refId: Int,
    ) {
        try {
            val actualLaunchType = launchType ?: ""
            val properties = JSONObject()
            properties.put(PropertyKeys.dataSource(), actualLaunchType)
            properties.put(PropertyKeys.dataStatus(), status)
            properties.put(PropertyKeys.templateType(), refId)
            trackEventWithAppName(EventNames.launch(), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends EventNames.templateOpen(). pagerIndex goes under templateSource and previewType under
     * tryType, each only when it is 0 or more. For example, pagerIndex 0 is sent, while the
     * default previewType -1 is omitted.
     */
    fun trackTemplateOpen(
        templateId: String?,
        templateType: Int,
        templateName: String?,
        pagerIndex: Int,
        templateLockType: Int,
        previewType: Int = -1,
    ) {
        try {
            val actualTemplateId = templateId ?: ""
            val actualTemplateName = templateName ?: ""
            val properties = JSONObject()
            properties.put(PropertyKeys.templateId(), actualTemplateId)
            properties.put(PropertyKeys.templateType(), templateType)
            properties.put(PropertyKeys.templateName(), actualTemplateName)
            properties.put(PropertyKeys.templateLockType(), templateLockType)
            if (pagerIndex >= 0) {
                properties.put(PropertyKeys.templateSource(), pagerIndex)
            }
            if (previewType >= 0) {
                properties.put(PropertyKeys.tryType(), previewType)
            }
            trackEventWithAppName(EventNames.templateOpen(), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends an event whose name and keys come from StringCipher.decrypt. The uri is added only
     * when non-null, so an empty uri string is still sent.
     */
    fun trackUserEvent(value: Int, uri: String?) {
        try {
            val properties = JSONObject()
            properties.put(StringCipher.decrypt("", ""), value)
            if (uri != null) {
                properties.put(StringCipher.decrypt("", ""), uri)
            }
            trackEventWithAppName(
                StringCipher.decrypt("", ""),
                properties,
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends EventNames.slide() with three non-null values under StringCipher-derived keys.
     */
    fun trackSlideEvent(eventCode: Int, value: String, source: String) {
        try {
            val properties = JSONObject()
            properties.put(StringCipher.decrypt("", ""), eventCode)
            properties.put(StringCipher.decrypt("", ""), value)
            properties.put(StringCipher.decrypt("", ""), source)
            trackEventWithAppName(EventNames.slide(), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends EventNames.templateFilter(). modelId goes under templateId, modelType under
     * templateType, categoryName under templateName, categoryId under templateLockType, refTitle
     * under categoryName and odds under templateIndex. pagerIndex and index have no range check,
     * so their -1 defaults are sent as -1.
     */
    fun trackTemplateFilter(
        viewType: Boolean,
        modelId: String?,
        modelType: Int,
        categoryName: String?,
        categoryId: Int,
        refTitle: String?,
        odds: Int,
        pagerIndex: Int = -1,
        index: Int = -1,
    ) {
        try {
            val actualModelId = modelId ?: ""
            val actualCategoryName = categoryName ?: ""
            val actualRefTitle = refTitle ?: ""
            val properties = JSONObject()
            properties.put(PropertyKeys.viewType(), viewType)
            properties.put(PropertyKeys.templateId(), actualModelId)
            properties.put(PropertyKeys.templateType(), modelType)
            properties.put(PropertyKeys.templateName(), actualCategoryName)
            properties.put(PropertyKeys.templateLockType(), categoryId)
            properties.put(PropertyKeys.categoryName(), actualRefTitle)
            properties.put(PropertyKeys.templateIndex(), odds)
            properties.put(PropertyKeys.pagerIndex(), pagerIndex)
            properties.put(PropertyKeys.itemIndex(), index)
            trackEventWithAppName(EventNames.templateFilter(), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends EventNames.templateResult(), the same event trackShareResult sends, but with a
     * different field set. A null templateName becomes a StringCipher.decrypt value. categoryName
     * is not defaulted, so a null removes it. sourceType goes under templateType, originIndex
     * under templateIndex, index under templateSource and isFirst under isTemplateSlide.
     */
    fun trackTemplateCreate(
        templateId: String?,
        templateName: String?,
        categoryName: String?,
        sourceType: Int,
        originIndex: Int,
        templateLockType: Int,
        index: Int,
        isFirst: Boolean = false,
    ) {
        var actualTemplateId = templateId
        if (actualTemplateId == null) {
            actualTemplateId = ""
        }
        var actualTemplateName = templateName
        if (actualTemplateName == null) {
            actualTemplateName = StringCipher.decrypt("", "")
        }
        try {
            val properties = JSONObject()
            properties.put(PropertyKeys.templateId(), actualTemplateId)
            properties.put(PropertyKeys.templateName(), actualTemplateName)
            properties.put(PropertyKeys.categoryName(), categoryName)
            properties.put(PropertyKeys.templateType(), sourceType)
            properties.put(PropertyKeys.templateIndex(), originIndex)
            properties.put(PropertyKeys.templateLockType(), templateLockType)
            properties.put(PropertyKeys.templateSource(), index)
            properties.put(PropertyKeys.isTemplateSlide(), isFirst)
            trackEventWithAppName(EventNames.templateResult(), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends EventNames.linkOpen(). The deep link goes under the userId key, and it and the page
     * title are each added only when non-empty. With both empty, the event carries only the app
     * name.
     */
    fun trackLinkOpen(deepLink: String?, pageTitle: String? = null) {
        try {
            val properties = JSONObject()
            if (!TextUtils.isEmpty(deepLink)) {
                properties.put(PropertyKeys.userId(), deepLink)
            }
            if (!TextUtils.isEmpty(pageTitle)) {
                properties.put(PropertyKeys.pageTitle(), pageTitle)
            }
            trackEventWithAppName(EventNames.linkOpen(), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends EventNames.pageEnter() with title, name and source under the entry keys.
     * trackIdentifiedAccount uses the same keys under a different event name.
     */
    fun trackPageEnter(pageTitle: String, pageName: String, actionSource: Int) {
        try {
            val properties = JSONObject()
            properties.put(PropertyKeys.entryTitle(), pageTitle)
            properties.put(PropertyKeys.entryName(), pageName)
            properties.put(PropertyKeys.entrySource(), actionSource)
            trackEventWithAppName(EventNames.pageEnter(), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    // Adds the app name to every event before it is sent.
    @Throws(JSONException::class)
    fun trackEventWithAppName(eventName: String, properties: JSONObject) {
        // This changes the caller's JSONObject in place and replaces any appName value already in
        // it. If the name comes back null, the put removes the key instead of storing it. A
        // JSONException from either line goes back to the calling method's catch.
        properties.put(PropertyKeys.appName(), AppUtils.getAppName())
        SensorsDataAPI.sharedInstance().track(eventName, properties)
    }

    /**
     * Sends EventNames.video(). imageCount goes under mediaCount and exportQuality under
     * exportLevel. The text goes under templateName and the order number under templateId, each
     * only when non-empty, so both are absent with their null defaults.
     */
    fun trackVideoEvent(
        volume: Int,
        imageCount: Int,
        hasBgm: Boolean,
        exportQuality: Int,
        textEditText: String? = null,
        orderNo: String? = null,
    ) {
        val actualTextEditText = textEditText ?: ""
        try {
            val properties = JSONObject()
            properties.put(PropertyKeys.volume(), volume)
            properties.put(PropertyKeys.mediaCount(), imageCount)
            properties.put(PropertyKeys.hasBgm(), hasBgm)
            properties.put(PropertyKeys.exportLevel(), exportQuality)
            if (!TextUtils.isEmpty(actualTextEditText)) {
                properties.put(PropertyKeys.templateName(), actualTextEditText)
            }
            if (!TextUtils.isEmpty(orderNo)) {
                properties.put(PropertyKeys.templateId(), orderNo)
            }
            trackEventWithAppName(EventNames.video(), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends EventNames.templateTime(). categoryId goes under templateType, categoryName under
     * templateName and modelTime under templateLockType. totalTime is sent only when it is 0 or
     * more, so the default -1 leaves it out.
     */
    fun trackTemplateTime(
        categoryId: Int,
        categoryName: String?,
        loadTime: Int,
        modelTime: Int,
        categoryTime: Int,
        totalTime: Int = -1,
    ) {
        try {
            val actualCategoryName = categoryName ?: ""
            val properties = JSONObject()
            properties.put(PropertyKeys.templateType(), categoryId)
            properties.put(PropertyKeys.templateName(), actualCategoryName)
            properties.put(PropertyKeys.loadTime(), loadTime)
            properties.put(PropertyKeys.templateLockType(), modelTime)
            properties.put(PropertyKeys.categoryTime(), categoryTime)
            if (totalTime >= 0) {
                properties.put(PropertyKeys.totalTime(), totalTime)
            }
            trackEventWithAppName(EventNames.templateTime(), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends EventNames.materialUsage() with the new and total counts, and both keys are always
     * present.
     */
    fun trackMaterialUsage(newCount: Int, totalCount: Int) {
        try {
            val properties = JSONObject()
            properties.put(PropertyKeys.newCount(), newCount)
            properties.put(PropertyKeys.totalCount(), totalCount)
            trackEventWithAppName(EventNames.materialUsage(), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends EventNames.exportFinish(). title goes under pageTitle, and text fields become empty
     * strings when null. exportQuality has no check, so its default 0 is always sent.
     * templateLockType is added only when non-null, and tryType only when it is 0 or more.
     */
    fun trackExportFinish(
        title: String?,
        templateId: String?,
        templateType: Int,
        templateName: String?,
        isFirstExport: Boolean,
        isWaterMask: Boolean,
        templateLockType: Int?,
        exportQuality: Int = 0,
        tryType: Int = -1,
    ) {
        try {
            val actualTitle = title ?: ""
            val actualTemplateId = templateId ?: ""
            val actualTemplateName = templateName ?: ""
            val properties = JSONObject()
            properties.put(PropertyKeys.templateId(), actualTemplateId)
            properties.put(PropertyKeys.pageTitle(), actualTitle)
            properties.put(PropertyKeys.templateType(), templateType)
            properties.put(PropertyKeys.templateName(), actualTemplateName)
            properties.put(PropertyKeys.isFirstExport(), isFirstExport)
            properties.put(PropertyKeys.isWaterMask(), isWaterMask)
            properties.put(PropertyKeys.exportQuality(), exportQuality)
            if (templateLockType != null) {
                properties.put(PropertyKeys.templateLockType(), templateLockType)
            }
            if (tryType >= 0) {
                properties.put(PropertyKeys.tryType(), tryType)
            }
            trackEventWithAppName(EventNames.exportFinish(), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends EventNames.templateView(). A null templateIndex or templateLockType removes its key,
     * because both are Int?. isTemplateSlide is always sent. pageTitle is added only when
     * non-empty.
     */
    fun trackTemplateView(
        templateId: String?,
        templateType: Int,
        categoryName: String?,
        templateName: String?,
        templateIndex: Int?,
        templateLockType: Int?,
        templateSource: Int,
        pageTitle: String? = null,
        isTemplateSlide: Boolean = false,
    ) {
        try {
            val actualTemplateId = templateId ?: ""
            val actualCategoryName = categoryName ?: ""
            val actualTemplateName = templateName ?: ""
            val properties = JSONObject()
            properties.put(PropertyKeys.templateId(), actualTemplateId)
            properties.put(PropertyKeys.templateType(), templateType)
            properties.put(PropertyKeys.categoryName(), actualCategoryName)
            properties.put(PropertyKeys.templateName(), actualTemplateName)
            properties.put(PropertyKeys.templateIndex(), templateIndex)
            properties.put(PropertyKeys.templateLockType(), templateLockType)
            properties.put(PropertyKeys.templateSource(), templateSource)
            properties.put(PropertyKeys.isTemplateSlide(), isTemplateSlide)
            if (!TextUtils.isEmpty(pageTitle)) {
                properties.put(PropertyKeys.pageTitle(), pageTitle)
            }
            trackEventWithAppName(EventNames.templateView(), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends EventNames.entry(). categoryId goes under templateType and tabIndex under its own key.
     */
    fun trackEntryEvent(
        categoryId: Int,
        categoryName: String?,
        tabIndex: Int,
        pageTitle: String? = null,
    ) {
        try {
            val actualCategoryName = categoryName ?: ""
            val properties = JSONObject()
            properties.put(PropertyKeys.templateType(), categoryId)
            properties.put(PropertyKeys.categoryName(), actualCategoryName)
            properties.put(PropertyKeys.tabIndex(), tabIndex)
            // Only null is skipped, so an empty pageTitle is still sent here, unlike the non-empty
            // checks in other methods.
            if (pageTitle != null) {
                properties.put(PropertyKeys.pageTitle(), pageTitle)
            }
            trackEventWithAppName(EventNames.entry(), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the same properties as trackPushClick, with the same null-to-empty handling and the
     * 1-or-2 notification state, and sends them under EventNames.pushShow().
     */
    fun trackPushShow(title: String?, label: String?, pushSource: Int?) {
        val pushTitle = title ?: ""
        val pushLabel = label ?: ""
        val pushState = if (NotificationStatus.isEnabled()) 1 else 2
        try {
            val properties = JSONObject()
            properties.put(PropertyKeys.pushUserId(), UserVipManager.getUserId())
            properties.put(PropertyKeys.pushTitle(), pushTitle)
            properties.put(PropertyKeys.pushLabel(), pushLabel)
            properties.put(PropertyKeys.pushSource(), pushSource)
            properties.put(PropertyKeys.pushState(), pushState)
            trackEventWithAppName(EventNames.pushShow(), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends EventNames.deviceInfo(). It reads the device description from DeviceUtils, using the
     * AppContext instance, and reads the feature flag from UserVipManager.canUseFeature() at call
     * time.
     */
    fun trackDeviceInfo() {
        try {
            val properties = JSONObject()
            properties.put(PropertyKeys.deviceInfo(), DeviceUtils.getDeviceInfo(AppContext.getInstance()))
            properties.put(PropertyKeys.featureEnabled(), UserVipManager.canUseFeature())
            trackEventWithAppName(EventNames.deviceInfo(), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Uses the same entry keys as trackPageEnter but sends under an event name from
     * StringCipher.decrypt. loginType goes under entryTitle, pageName under entryName and
     * dimensionId under entrySource.
     */
    fun trackIdentifiedAccount(loginType: String, pageName: String, dimensionId: Int) {
        try {
            val properties = JSONObject()
            properties.put(PropertyKeys.entryTitle(), loginType)
            properties.put(PropertyKeys.entryName(), pageName)
            properties.put(PropertyKeys.entrySource(), dimensionId)
            trackEventWithAppName(
                StringCipher.decrypt("", ""),
                properties,
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends EventNames.order(). A null orderGoodsName removes its key. The goods id goes under
     * orderGoodsId and the subject under templateName, each only when non-empty.
     */
    fun trackOrderEvent(
        orderGoodsName: String?,
        orderGoodsMoney: Int,
        orderGoodsId: String? = null,
        subject: String? = null,
    ) {
        try {
            val properties = JSONObject()
            properties.put(PropertyKeys.orderGoodsName(), orderGoodsName)
            properties.put(PropertyKeys.orderGoodsMoney(), orderGoodsMoney)
            if (!TextUtils.isEmpty(orderGoodsId)) {
                properties.put(PropertyKeys.orderGoodsId(), orderGoodsId)
            }
            if (!TextUtils.isEmpty(subject)) {
                properties.put(PropertyKeys.templateName(), subject)
            }
            trackEventWithAppName(EventNames.order(), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends EventNames.templateConfig(). templateSource has a default of -1 but comes before the
     * required isMute, so skipping it needs named arguments. A null Int? removes its key, while -1
     * is sent. isMute goes under a StringCipher-derived key.
     */
    fun trackTemplateConfig(
        templateId: String?,
        templateName: String?,
        templateLockType: Int?,
        categoryName: String?,
        templateIndex: Int?,
        templateSource: Int? = -1,
        isMute: Boolean,
    ) {
        try {
            val actualTemplateId = templateId ?: ""
            val actualTemplateName = templateName ?: ""
            val actualCategoryName = categoryName ?: ""
            val properties = JSONObject()
            properties.put(PropertyKeys.templateId(), actualTemplateId)
            properties.put(PropertyKeys.templateName(), actualTemplateName)
            properties.put(PropertyKeys.templateLockType(), templateLockType)
            properties.put(PropertyKeys.categoryName(), actualCategoryName)
            properties.put(PropertyKeys.templateIndex(), templateIndex)
            properties.put(PropertyKeys.templateSource(), templateSource)
            properties.put(StringCipher.decrypt("", ""), isMute)
            trackEventWithAppName(EventNames.templateConfig(), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * This is the listener type that registerSensorsListener creates and passes to
     * SensorsDataAPI.addEventListener. It implements the five SAEventListener callbacks:
     * trackEvent, login, logout, identify and resetAnonymousId.
     */
    class AnalyticsEventListener : SAEventListener {
        override fun trackEvent(jsonObject: JSONObject?) {
        }

        override fun login() {
        }

        override fun logout() {
        }

        override fun identify() {
        }

        override fun resetAnonymousId() {
        }
    }
}
