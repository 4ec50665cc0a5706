/*
 * Opens the user agreement or the privacy policy in CommonWebActivity, with URLs taken from
 * ApiUrls for the current custom channel. The renewal agreement opens the privacy policy, and
 * prepare and dismiss do nothing.
 */
package unnamed

import android.app.Activity
import android.content.Context
import com.blankj.utilcode.util.ActivityUtils
import com.quaronia.finevideo.ui.activity.CommonWebActivity

open class AgreementNavigator {
    fun openUserAgreement(context: Context?) = open(context, ApiUrls.getAgreementUrl(ChannelConfig.customActivityChannel))

    fun openPrivacyPolicy(context: Context?) = open(context, ApiUrls.getPrivacyAgreementUrl(ChannelConfig.customActivityChannel))

    fun showRenewalAgreement(context: Context?) = openPrivacyPolicy(context)

    fun prepare(context: Context?) {}

    fun dismiss(context: Context?) {}

    private fun open(context: Context?, url: String) {
        // Uses the given context if it is an Activity, otherwise the top activity; if neither
        // exists, nothing opens. The page title is left empty.
        val activity = context as? Activity ?: ActivityUtils.getTopActivity() ?: return
        CommonWebActivity.start(activity, "", url)
    }
}
