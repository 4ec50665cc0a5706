/*
 * Opens the app's main destinations: the home screen, the works page, the privacy policy web page
 * and an about dialog that shows the version name.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.module.mine.MineActivity
import com.quaronia.finevideo.ui.activity.CommonWebActivity
import com.quaronia.finevideo.ui.activity.MainActivity

object Navigator {

    fun openHome(context: Context) {
        // The new-task flag lets this start from a context that is not an activity, such as the
        // application.
        context.startActivity(Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun backToMain(activity: Activity) {
        // Returns to the main activity through the app context's back stack. The activity argument
        // is not used here.
        AppContext.getInstance().backTo(MainActivity::class.java)
    }

    fun openMyWorks(activity: Activity) {
        activity.startActivity(Intent(activity, MineActivity::class.java))
    }

    fun openPrivacy(activity: Activity) {
        CommonWebActivity.start(
            activity, activity.getString(R.string.privacy_policy),
            ApiUrls.getPrivacyAgreementUrl(ChannelConfig.getCustomActivityChannel())
        )
    }

    fun openAbout(activity: Activity) {
        AlertDialog.Builder(activity).setTitle(R.string.app_name)
            .setMessage(AppInfo.getVersionName()).setPositiveButton(android.R.string.ok, null).show()
    }
}
