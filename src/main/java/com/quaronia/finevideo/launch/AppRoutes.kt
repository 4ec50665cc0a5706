package com.quaronia.finevideo.launch

import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.routes.`ARouter$$Group$$arouter`
import com.daltelix.qmx.substitute.QuMengXiuSubstituteMainActivity
import com.quaronia.finevideo.module.splashad.SplashAdActivity

/**
 * The route groups that ARouter's annotation processor makes from the @Route pages, one per group, registered
 * with ARouter before init (the class scan ARouter does at init finds no generated classes outside a real APK),
 * together with ARouter's own group, whose interceptor service init looks up.
 */
object AppRoutes {
    private val pages = listOf(
        RouteMeta.build(RouteType.ACTIVITY, SplashAdActivity::class.java, "/app/AppSplashAdActivity", "app", -1, Int.MIN_VALUE),
        RouteMeta.build(RouteType.ACTIVITY, QuMengXiuSubstituteMainActivity::class.java,
            "/substitute/SubstituteQuMengXiuMainPage", "substitute", -1, Int.MIN_VALUE)
    )

    fun register() {
        LogisticsCenter.addRouteGroupDynamic("arouter", `ARouter$$Group$$arouter`())
        for (page in pages) LogisticsCenter.addRouteGroupDynamic(page.group) { it[page.path] = page }
    }
}
