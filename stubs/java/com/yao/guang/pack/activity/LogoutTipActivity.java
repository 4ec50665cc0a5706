// Stands in for the ad/pay SDK's account-logout tip page, which is not rebuilt: showing it does nothing.
package com.yao.guang.pack.activity;

import android.app.Activity;

public class LogoutTipActivity {
    public static void show(Activity activity) {
    }
}
