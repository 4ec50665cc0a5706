package com.quaronia.finevideo.launch

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.daltelix.qmx.substitute.QuMengXiuSubstituteMainActivity
import com.quaronia.finevideo.module.splashad.SplashAdActivity

/**
 * The route groups that ARouter's annotation processor makes from the @Route pages, one per group, registered
 * with ARouter after init (the class scan ARouter does at init finds no generated classes outside a real APK).
 */
object AppRoutes {
    private val pages = listOf(
        RouteMeta.build(RouteType.ACTIVITY, SplashAdActivity::class.java, "/app/AppSplashAdActivity", "app", -1, Int.MIN_VALUE),
        RouteMeta.build(RouteType.ACTIVITY, QuMengXiuSubstituteMainActivity::class.java,
            "/substitute/SubstituteQuMengXiuMainPage", "substitute", -1, Int.MIN_VALUE)
    )

    fun register() {
        for (page in pages) ARouter.getInstance().addRouteGroup { it[page.path] = page }
    }
}
