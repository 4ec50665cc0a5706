/*
 * Builds the personal menu screen: setupView tints the status bar, then wires each row of the
 * bound layout to a handler. Three rows forward to MineEntries, the account row opens SceneAdSdk's
 * logout page, about and privacy go through Navigator, and back closes the activity.
 */
package com.daltelix.qmx.substitute

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.substitute.base.BaseSubstituteVBActivity
import com.daltelix.qmx.R
import com.daltelix.qmx.databinding.QumengxiuActivityMineBinding
import unnamed.SceneAdSdk
import unnamed.MineEntries
import unnamed.Navigator

class QuMengXiuMineActivity : BaseSubstituteVBActivity<QumengxiuActivityMineBinding, ViewModel>() {

    override fun setupView(savedInstanceState: Bundle?) {
        // ImmersionBar styling has to run before any content draws under the transparent status
        // bar; keyboardEnable is set only on this screen.
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.black)
            .statusBarDarkFont(true, 0.2f)
            .transparentStatusBar()
            .keyboardEnable(true)
            .init()
        // Listeners are set in code rather than XML, so no handler reads its View argument.
        getBinding().firstItem.setOnClickListener { onFirstItemClick(it) }
        getBinding().secondItem.setOnClickListener { onSecondItemClick(it) }
        getBinding().thirdItem.setOnClickListener { onThirdItemClick(it) }
        getBinding().accountItem.setOnClickListener { onAccountClick(it) }
        getBinding().aboutItem.setOnClickListener { onAboutClick(it) }
        getBinding().privacyItem.setOnClickListener { onPrivacyClick(it) }
        getBinding().backButton.setOnClickListener { onBackClick(it) }
    }

    /**
     * When MineEntries.instance.get() yields null the tap does nothing; the same holds for the
     * second and third rows.
     */
    fun onFirstItemClick(view: View?) {
        MineEntries.instance.get()?.openFirst()
    }

    fun onSecondItemClick(view: View?) {
        MineEntries.instance.get()?.openSecond()
    }

    fun onThirdItemClick(view: View?) {
        MineEntries.instance.get()?.openThird()
    }

    /**
     * Passing the activity lets SceneAdSdk start its page from this task.
     */
    fun onAccountClick(view: View?) {
        SceneAdSdk.openLogoutPage(this)
    }

    fun onAboutClick(view: View?) {
        Navigator.openAbout(this)
    }

    fun onPrivacyClick(view: View?) {
        Navigator.openPrivacy(this)
    }

    fun onBackClick(view: View?) {
        finish()
    }
}
