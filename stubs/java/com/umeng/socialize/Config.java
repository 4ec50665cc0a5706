// Stands in for U-Share's global switches.
package com.umeng.socialize;

public class Config {
    public static void setMiniPreView() {
    }
}
