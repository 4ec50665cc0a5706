/*
 * Sends share and launch requests from an Activity to social platforms in three ways: the Umeng
 * ShareAction builder for images, web links and mini programs keyed by SHARE_MEDIA; the WeChat
 * OpenSDK for emoji messages and mini-program launches; and Intents that pass a file URI to a
 * package and class held in the fields. Most entry points first check that the target is
 * installed, through UMShareAPI.isInstall or isAppInstalled, and otherwise show a short toast or
 * call a FallbackCallback. The many named wrappers only pick a platform constant, or a
 * package/class pair and a MIME type, then delegate to workers such as shareImagePath and
 * startShareIntent. The package, class and MIME fields come from StringDecoder.decode when the
 * object initializes and are shared by all calls.
 */
package unnamed

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.UriUtils
import com.quaronia.finevideo.R
import com.quaronia.finevideo.utils.FileUtils
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXEmojiObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.socialize.Config
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMMin
import com.umeng.socialize.media.UMWeb
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

object ShareHelper {

    /**
     * Lets a caller replace the default not-installed toast with its own handling;
     * shareImageToMoments, shareUmImageToWeibo and shareBitmapToMoments call onNotInstalled
     * instead of sharing when the platform check fails.
     */
    interface FallbackCallback {
        fun onNotInstalled()
    }

    /**
     * MIME type used by shareFileViaImagePackage and shareFileGeneric; mimeTypeFile below is used
     * by shareFileViaPackage and shareFile.
     */
    val mimeTypeImage = StringDecoder.decode("", "")
    val mimeTypeFile = StringDecoder.decode("", "")

    /**
     * Package name checked by isAppInstalled in launchWeChat, shareEmoji and the file shares; each
     * class field below pairs with a package to form the explicit ComponentName in
     * startShareIntent.
     */
    val wechatPackage = StringDecoder.decode("", "")
    val wechatMomentsClass = StringDecoder.decode("", "")
    val wechatEmojiClass = StringDecoder.decode("", "")

    val qqPackage = StringDecoder.decode("", "")
    val qqClass = StringDecoder.decode("", "")

    val weiboPackage = StringDecoder.decode("", "")
    val weiboClass = StringDecoder.decode("", "")

    val secondAppPackage = StringDecoder.decode("", "")
    val secondAppClass = StringDecoder.decode("", "")

    val thirdAppPackage = StringDecoder.decode("", "")
    val thirdAppClass = StringDecoder.decode("", "")

    /**
     * Edge length in pixels of the square thumbnail shareEmoji builds, so the launcher icon is
     * scaled to 100 by 100.
     */
    const val thumbSize = 100

    fun shareImagePathToWeChat(activity: Activity, api: UMShareAPI, path: String) {
        shareImagePath(activity, api, SHARE_MEDIA.WEIXIN, path)
    }

    fun shareImagePathToMoments(activity: Activity, api: UMShareAPI, path: String) {
        shareImagePath(activity, api, SHARE_MEDIA.WEIXIN_CIRCLE, path)
    }

    fun shareImagePathToQq(activity: Activity, api: UMShareAPI, path: String) {
        shareImagePath(activity, api, SHARE_MEDIA.QQ, path)
    }

    fun shareImagePathToWeibo(activity: Activity, api: UMShareAPI, path: String) {
        shareImagePath(activity, api, SHARE_MEDIA.SINA, path)
    }

    /**
     * Shared worker for the four wrappers above. The UMImage is built from the path before the
     * install check, and the share carries empty text and no result listener, so the caller gets
     * no report of success or cancellation.
     */
    fun shareImagePath(activity: Activity, api: UMShareAPI, platform: SHARE_MEDIA, path: String) {
        val file = UMImage(activity, path)
        if (api.isInstall(activity, platform)) {
            ShareAction(activity).setPlatform(platform).withText("").withMedia(file).share()
        } else {
            ToastUtils.showShort(R.string.toast_platform_not_install)
        }
    }

    /**
     * Unlike shareImagePath, this reports a missing platform through ff rather than a toast and
     * forwards share results to listener.
     */
    fun shareImageToMoments(activity: Activity, api: UMShareAPI, umImage: UMImage, listener: UMShareListener, ff: FallbackCallback) {
        val platform = SHARE_MEDIA.WEIXIN_CIRCLE
        if (api.isInstall(activity, platform)) {
            ShareAction(activity).setPlatform(platform).withMedia(umImage).setCallback(listener).share()
        } else {
            ff.onNotInstalled()
        }
    }

    fun shareUmImageToWeibo(activity: Activity, api: UMShareAPI, umImage: UMImage, listener: UMShareListener, ff: FallbackCallback) {
        val platform = SHARE_MEDIA.SINA
        if (api.isInstall(activity, platform)) {
            // The image's own description is reused as the share text.
            ShareAction(activity).setPlatform(platform).withText(umImage.description).withMedia(umImage).setCallback(listener).share()
        } else {
            ff.onNotInstalled()
        }
    }

    /**
     * ff is optional here: when it is null, a missing platform falls back to the standard
     * not-installed toast.
     */
    fun shareBitmapToMoments(activity: Activity, api: UMShareAPI, bitmap: Bitmap, listener: UMShareListener, ff: FallbackCallback?) {
        val platform = SHARE_MEDIA.WEIXIN_CIRCLE
        if (api.isInstall(activity, platform)) {
            val image = UMImage(activity, bitmap)
            // The image serves as its own thumbnail, so no separate thumbnail bitmap is made.
            image.setThumb(image)
            ShareAction(activity).setPlatform(platform).withMedia(image).setCallback(listener).share()
        } else {
            if (ff != null) {
                ff.onNotInstalled()
            } else {
                ToastUtils.showShort(R.string.toast_platform_not_install)
            }
        }
    }

    fun shareFileToMoments(activity: Activity, file: File, api: UMShareAPI, listener: UMShareListener) {
        // The UMImage is created from the file before the install check runs.
        val image = UMImage(activity, file)
        image.setThumb(image)
        val platform = SHARE_MEDIA.WEIXIN_CIRCLE
        if (api.isInstall(activity, platform)) {
            ShareAction(activity).setPlatform(platform).withMedia(image).setCallback(listener).share()
        } else {
            ToastUtils.showShort(R.string.toast_platform_not_install)
        }
    }

    fun shareWebLink(activity: Activity, api: UMShareAPI, platform: SHARE_MEDIA, url: String, title: String, imagePath: String, content: String?, listener: UMShareListener) {
        // A null content is replaced by an empty string so UMWeb gets a non-null description.
        val safeContent = content ?: ""
        if (api.isInstall(activity, platform)) {
            val web = UMWeb(url, title, safeContent, UMImage(activity, imagePath))
            ShareAction(activity).setPlatform(platform).withMedia(web).setCallback(listener).share()
        } else {
            ToastUtils.showShort(R.string.toast_platform_not_install)
        }
    }

    /**
     * Shares a mini-program card through SHARE_MEDIA.WEIXIN without any install check. context
     * must be an Activity, because it is cast to one when the ShareAction is built; any other
     * Context throws ClassCastException. When showTitle is false the given title is ignored and a
     * decoded replacement is set instead.
     */
    fun shareMiniProgram(context: Context, imagePath: String, title: String, showTitle: Boolean, webPageUrl: String, desc: String, path: String?, userName: String, listener: UMShareListener?) {
        val miniProgram = UMMin(webPageUrl)
        miniProgram.setThumb(UMImage(context, imagePath))
        if (showTitle) {
            miniProgram.title = title
        } else {
            miniProgram.title = StringDecoder.decode("", "")
        }
        miniProgram.description = desc
        // A null path becomes empty, then leading and trailing characters at or below space are
        // removed, so " pages/index " becomes "pages/index".
        miniProgram.path = (path ?: "").trim { it <= ' ' }
        miniProgram.userName = userName
        // Preview mode is switched on through Config before the share is issued, and only when the
        // channel reports test mode.
        if (ChannelConfig.isTestModeEnabled()) {
            Config.setMiniPreView()
        }
        ShareAction(context as Activity).withMedia(miniProgram).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(listener).share()
    }

    fun shareMiniProgramWithoutTitle(context: Context, imagePath: String, title: String, webPageUrl: String, desc: String, path: String?, userName: String, listener: UMShareListener?) {
        // Passes showTitle = false, so the title argument is accepted but not used.
        shareMiniProgram(context, imagePath, title, false, webPageUrl, desc, path, userName, listener)
    }

    /**
     * Opens a mini program through the WeChat OpenSDK with the app id registered for
     * SHARE_MEDIA.WEIXIN in PlatformConfig. miniprogramType must be 0, 1 or 2; a value such as 3
     * or -1, or a null or empty userName, makes the call return without sending anything and
     * without telling the user.
     */
    fun launchMiniProgram(context: Context, userName: String, path: String?, miniprogramType: Int = 0) {
        val appId = PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN).appid
        if (TextUtils.isEmpty(userName) || miniprogramType < 0 || miniprogramType > 2) {
            return
        }
        val safePath = path ?: ""
        val api = WXAPIFactory.createWXAPI(context, appId)
        val req = WXLaunchMiniProgram.Req()
        req.userName = userName
        // Trimmed the same way as in shareMiniProgram.
        req.path = safePath.trim { it <= ' ' }
        req.miniprogramType = miniprogramType
        api.sendReq(req)
    }

    /**
     * Starts the app's launch Intent only after isAppInstalled finds the package; launchQq and
     * launchWeibo follow the same pattern with their own packages.
     */
    fun launchWeChat(activity: Activity) {
        if (isAppInstalled(activity, wechatPackage)) {
            activity.startActivity(activity.packageManager.getLaunchIntentForPackage(wechatPackage))
        } else {
            ToastUtils.showShort(R.string.toast_platform_not_install)
        }
    }

    /**
     * Sends a file as an emoji message through the OpenSDK. The file must exist, or a toast is
     * shown and nothing else runs; the install check comes second.
     */
    fun shareEmoji(activity: Activity, filePath: String, title: String, desc: String) {
        val file = File(filePath)
        if (!file.exists()) {
            ToastUtils.showShort(R.string.toast_file_no_exists)
            return
        }
        if (isAppInstalled(activity, wechatPackage)) {
            val api = WXAPIFactory.createWXAPI(activity, "", true)
            api.registerApp("")
            val emojiObj = WXEmojiObject()
            // The whole file is read into memory, from offset 0 for its full length converted to
            // Int.
            emojiObj.emojiData = FileUtils.readFileBytes(filePath, 0, FileUtils.getFileLength(filePath).toInt())
            val msg = WXMediaMessage(emojiObj)
            msg.title = title
            msg.description = desc
            val decoded = BitmapFactory.decodeResource(activity.resources, com.daltelix.qmx.R.mipmap.ic_launcher)
            // Scales the launcher icon to a thumbSize square; the decoded original is recycled
            // next because only the scaled copy is used.
            val thumb = Bitmap.createScaledBitmap(decoded, thumbSize, thumbSize, true)
            decoded.recycle()
            // bitmapToBytes is told to recycle, so thumb is released once its PNG bytes are taken.
            msg.thumbData = bitmapToBytes(thumb, true)
            val req = SendMessageToWX.Req()
            // The transaction id is a tag followed by the current time in milliseconds, built by
            // createTransaction.
            req.transaction = createTransaction(StringDecoder.decode("", ""))
            req.message = msg
            req.scene = 0
            api.sendReq(req)
        } else {
            ToastUtils.showShort(R.string.toast_platform_not_install)
        }
    }

    fun launchQq(activity: Activity) {
        if (isAppInstalled(activity, qqPackage)) {
            activity.startActivity(activity.packageManager.getLaunchIntentForPackage(qqPackage))
        } else {
            ToastUtils.showShort(R.string.toast_platform_not_install)
        }
    }

    fun launchWeibo(activity: Activity) {
        if (isAppInstalled(activity, weiboPackage)) {
            activity.startActivity(activity.packageManager.getLaunchIntentForPackage(weiboPackage))
        } else {
            ToastUtils.showShort(R.string.toast_platform_not_install)
        }
    }

    /**
     * These wrappers only choose a package/class pair and, by calling either the Image or the
     * plain variant, the MIME type; the install check and the Intent come from startShareIntent.
     */
    fun shareFileToWeChatEmoji(activity: Activity, filePath: String, title: String) {
        shareFileViaImagePackage(activity, filePath, title, wechatPackage, wechatEmojiClass)
    }

    fun shareFileToWeChatMoments(activity: Activity, filePath: String, title: String) {
        shareFileViaImagePackage(activity, filePath, title, wechatPackage, wechatMomentsClass)
    }

    fun shareFileToWeibo(activity: Activity, filePath: String, title: String) {
        shareFileViaImagePackage(activity, filePath, title, weiboPackage, weiboClass)
    }

    fun shareFileToQq(activity: Activity, filePath: String, title: String) {
        shareFileViaPackage(activity, filePath, title, qqPackage, qqClass)
    }

    fun shareFileToSecondApp(activity: Activity, filePath: String, title: String) {
        shareFileViaImagePackage(activity, filePath, title, secondAppPackage, secondAppClass)
    }

    fun shareFileToSecondAppSdk(activity: Activity, filePath: String, title: String) {
        shareFileViaPackage(activity, filePath, title, secondAppPackage, secondAppClass)
    }

    fun shareFileToThirdApp(activity: Activity, filePath: String, title: String) {
        shareFileViaImagePackage(activity, filePath, title, qqPackage, qqClass)
    }

    fun shareFileToThirdAppSdk(activity: Activity, filePath: String, title: String) {
        shareFileViaPackage(activity, filePath, title, thirdAppPackage, thirdAppClass)
    }

    fun shareFileToWeiboApp(activity: Activity, filePath: String, title: String) {
        shareFileViaImagePackage(activity, filePath, title, weiboPackage, weiboClass)
    }

    fun shareFileToThirdAppAlt(activity: Activity, filePath: String, title: String) {
        shareFileViaImagePackage(activity, filePath, title, thirdAppPackage, thirdAppClass)
    }

    fun shareFileToWeChatTimeline(activity: Activity, filePath: String, title: String) {
        shareFileViaPackage(activity, filePath, title, wechatPackage, wechatMomentsClass)
    }

    /**
     * Offers the file to any app through the system chooser, using the file MIME type and a URI
     * from UriUtils.file2Uri, then queries which activities match the same intent. Request code
     * 0x3f7 (1015) is what the Activity receives in onActivityResult and differs from 0x3f6 (1014)
     * used by startShareIntent.
     */
    fun shareFile(activity: Activity, filePath: String, title: String) {
        val intent = Intent(StringDecoder.decode("", ""))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.type = mimeTypeFile
        intent.putExtra(StringDecoder.decode("", ""), UriUtils.file2Uri(File(filePath)))
        activity.startActivityForResult(Intent.createChooser(intent, title), 0x3f7)
        // Log every activity able to handle the share intent
        val matches = activity.packageManager.queryIntentActivities(intent, 0)
        // The query runs after the chooser has started, so it only feeds logging and does not
        // affect the share; an empty list logs one separate message.
        if (!matches.isEmpty()) {
            for (res in matches) {
                val ai = res.activityInfo
                AppLogger.log(StringDecoder.decode("", "") + ai.packageName + StringDecoder.decode("", "") + ai.name + StringDecoder.decode("", "") + ai.parentActivityName)
            }
        } else {
            AppLogger.log(StringDecoder.decode("", ""))
        }
    }

    /**
     * Same as shareFile but with the image MIME type and without logging the matching activities.
     */
    fun shareFileGeneric(activity: Activity, filePath: String, title: String) {
        val intent = Intent(StringDecoder.decode("", ""))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.type = mimeTypeImage
        intent.putExtra(StringDecoder.decode("", ""), UriUtils.file2Uri(File(filePath)))
        activity.startActivityForResult(Intent.createChooser(intent, title), 0x3f7)
    }

    fun shareFileViaImagePackage(activity: Activity, filePath: String, title: String, pkg: String, cls: String) {
        startShareIntent(activity, mimeTypeImage, filePath, title, pkg, cls)
    }

    fun shareFileViaPackage(activity: Activity, filePath: String, title: String, pkg: String, cls: String) {
        startShareIntent(activity, mimeTypeFile, filePath, title, pkg, cls)
    }

    /**
     * Checks the package with isAppInstalled, then builds an Intent pinned both by setPackage and
     * by an explicit ComponentName of pkg and cls, attaches the file URI as an extra and launches
     * it inside a chooser with request code 0x3f6 (1014). A missing package only shows the toast.
     */
    fun startShareIntent(activity: Activity, type: String, filePath: String, title: String, pkg: String, cls: String) {
        if (isAppInstalled(activity, pkg)) {
            val intent = Intent(StringDecoder.decode("", ""))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setPackage(pkg)
            intent.type = type
            intent.component = ComponentName(pkg, cls)
            intent.putExtra(StringDecoder.decode("", ""), UriUtils.file2Uri(File(filePath)))
            activity.startActivityForResult(Intent.createChooser(intent, title), 0x3f6)
        } else {
            ToastUtils.showShort(R.string.toast_platform_not_install)
        }
    }

    /**
     * Returns true when PackageManager knows the package; the NameNotFoundException thrown for an
     * unknown name is caught, printed and turned into false, so callers need not handle it.
     */
    fun isAppInstalled(activity: Activity, pkgName: String): Boolean {
        var info: PackageInfo? = null
        try {
            info = activity.packageManager.getPackageInfo(pkgName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return info != null
    }

    /**
     * listener defaults to null, in which case the share runs without reporting results. The early
     * return means the toast below is reached only when the platform is not installed.
     */
    fun shareImageFile(activity: Activity, api: UMShareAPI, platform: SHARE_MEDIA, file: File, listener: UMShareListener? = null) {
        if (api.isInstall(activity, platform)) {
            val image = UMImage(activity, file)
            image.setThumb(image)
            ShareAction(activity).setPlatform(platform).withText("").withMedia(image).setCallback(listener).share()
            return
        }
        ToastUtils.showShort(R.string.toast_platform_not_install)
    }

    /**
     * Encodes the bitmap as PNG into memory; Android ignores the quality value 100 for PNG because
     * that format is lossless. When recycle is true the bitmap is freed after compress has written
     * its bytes, so the caller must not use it afterwards.
     */
    fun bitmapToBytes(bitmap: Bitmap, recycle: Boolean): ByteArray {
        val bos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos)
        if (recycle) {
            bitmap.recycle()
        }
        val result = bos.toByteArray()
        // Closing a ByteArrayOutputStream has no effect; the bytes are already copied into result.
        try {
            bos.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Builds a time-based id: a null type gives only the millisecond timestamp, otherwise the type
     * is prefixed, so type "img" at time 1234 gives "img1234". Two calls within the same
     * millisecond with the same type return the same string.
     */
    fun createTransaction(type: String?): String {
        val time = System.currentTimeMillis()
        return if (type == null) time.toString() else type + time
    }
}
