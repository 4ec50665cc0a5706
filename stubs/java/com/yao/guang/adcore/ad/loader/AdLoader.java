// Stands in for the ad/pay SDK's ad loader base: it loads no ad, so its price is 0.
package com.yao.guang.adcore.ad.loader;

import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

import unnamed.AdSource;

public abstract class AdLoader {
    protected final Context context;
    protected final String logTag;
    protected final String positionId;
    protected final StatisticsBean statisticsBean = new StatisticsBean();
    protected Object adListener;
    protected int adPosType;
    protected int bidType;
    private final AdSource adSource;

    public AdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfig,
                    Object adListener, Object adRequestConfig, String positionId) {
        this.context = context;
        this.adSource = adSource;
        this.adListener = adListener;
        this.positionId = positionId;
        this.logTag = "AdLoader_" + positionId;
    }

    public abstract void collectAdvertiserInfo();

    public abstract boolean isSupported();

    public double getEcpm() {
        return 0;
    }

    public AdSource getAdSource() {
        return adSource;
    }

    /** The advertiser details recorded for a loaded ad. */
    public static class StatisticsBean {
        private String appName;
        private String appPublisher;
        private String appPackage;
        private String subtitle;
        private String title;
        private String baiduParams;

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setAppPublisher(String appPublisher) {
            this.appPublisher = appPublisher;
        }

        public void setAppPackage(String appPackage) {
            this.appPackage = appPackage;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setBaiduParams(String baiduParams) {
            this.baiduParams = baiduParams;
        }
    }
}
