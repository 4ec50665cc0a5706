package com.quaronia.finevideo.vip

import android.content.Intent
import android.text.Spanned
import android.view.View
import com.quaronia.finevideo.AppDriver
import com.quaronia.finevideo.R
import com.quaronia.finevideo.module.mine.MineActivity
import com.quaronia.finevideo.module.user.vip.ui.PaymentAgreementClickSpan
import com.quaronia.finevideo.module.user.vip.vm.VipSubscribePlanViewModel
import com.quaronia.finevideo.ui.activity.CommonWebActivity
import com.quaronia.finevideo.ui.activity.VipActivity
import com.yao.guang.base.services.function.PurchaseResult
import com.yao.guang.base.services.function.SuccessCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.InnerBuyService
import unnamed.ServiceLocator
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy

/** The app's start as far as it goes before the main screen: the privacy stand-in and the SDK set-up, which registers billing. */
fun startApp(driver: AppDriver) {
    val splash = driver.launch()
    splash.finish()
    // Waiting for destruction, not just for finish(), ensures the splash's teardown has run before
    // the test goes on.
    assertTrue(driver.runUntil(3000) { splash.isDestroyed })
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class VipPurchaseTest {

    // With the server up the page stops as soon as the plans arrive: their rows call Color.parseColor on a hidden string.
    @Test
    fun upgradeOnMineOpensThePurchasePageWhichTakesNoPaymentWithoutPlans() {
        val baseUrl = System.getProperty("finevideo.baseUrl")
        System.setProperty("finevideo.baseUrl", "http://127.0.0.1:9/")
        try {
            val driver = AppDriver()
            val mine = driver.start(Intent(driver.app, MineActivity::class.java)) as MineActivity
            mine.binding.clUpgradeVip.performClick()
            assertTrue(driver.runUntil(3000) { driver.top<VipActivity>() != null })
            val vip = driver.top<VipActivity>()!!

            val agreement = vip.binding.cbPaymentAgreement.text as Spanned
            // single() requires the agreement text to hold exactly one PaymentAgreementClickSpan.
            // Its onClick is called with the checkbox view instead of a touch.
            agreement.getSpans(0, agreement.length, PaymentAgreementClickSpan::class.java).single().onClick(vip.binding.cbPaymentAgreement)
            assertTrue(driver.runUntil(3000) { driver.top<CommonWebActivity>() != null })

            vip.binding.clBuyVip.performClick()
            // runUntil returns false when its condition never holds within 1000 ms. So this
            // asserts that neither dialog button appeared during that time.
            assertFalse(driver.runUntil(1000) { vip.findViewById<View>(R.id.tv_btn_agree) != null || vip.findViewById<View>(R.id.tv_btn_give_up) != null })
            assertNull(vip.viewModel.planItem)
            assertFalse(vip.isFinishing)
        } finally {
            System.setProperty("finevideo.baseUrl", baseUrl)
        }
    }

    @Test
    fun payAnswersUnpaidUntilABillingServiceThatPaysIsRegistered() {
        val driver = AppDriver()
        startApp(driver)
        // The view model is built directly, not through an activity. It has no lifecycle owner,
        // which is why the observers below use observeForever.
        val vm = VipSubscribePlanViewModel()
        val paid = mutableListOf<Boolean>()
        // Each loadingState value is appended to `paid`, so the list records every outcome in
        // order.
        vm.loadingState.observeForever { paid += it }
        // Takes the first plan of each response. first() throws if a response has no plans.
        vm.planResponseLiveData.observeForever { vm.planItem = it.first() }
        vm.launchPlanListScope()
        assertTrue(driver.runUntil(5000) { vm.planItem != null })
        assertEquals("p1", vm.planItem!!.commodityId)
        // The pay type is the code of the plan's first pay channel, which startPurchase then uses.
        vm.payType = vm.planItem!!.payChannel.first().channelCode

        vm.startPurchase()
        assertTrue(driver.runUntil(2000) { paid.isNotEmpty() })
        // Exactly one false: the purchase finished without paying and emitted nothing else.
        assertEquals(listOf(false), paid)

        // The service in place now is kept so the finally block can restore it for later tests.
        val standIn = ServiceLocator.get(InnerBuyService::class.java)
        // Calls to a default interface method run that method's own body through
        // InvocationHandler.invokeDefault. payOrder passes a new PurchaseResult to the
        // SuccessCallback in its fourth argument (index 3) at once and returns null. Every other
        // method returns null.
        val paying = Proxy.newProxyInstance(InnerBuyService::class.java.classLoader, arrayOf(InnerBuyService::class.java)) { proxy, method, args ->
            when {
                method.isDefault -> InvocationHandler.invokeDefault(proxy, method, *args)
                method.name == "payOrder" -> {
                    @Suppress("UNCHECKED_CAST")
                    (args[3] as SuccessCallback<PurchaseResult>).onSuccess(PurchaseResult())
                    null
                }
                else -> null
            }
        } as InnerBuyService
        ServiceLocator.register(InnerBuyService::class.java, paying)
        try {
            vm.startPurchase()
            // The second purchase appends one more value, so the list becomes [false, true].
            assertTrue(driver.runUntil(2000) { paid.size == 2 })
            assertEquals(listOf(false, true), paid)
        } finally {
            ServiceLocator.register(InnerBuyService::class.java, standIn)
        }
    }
}
