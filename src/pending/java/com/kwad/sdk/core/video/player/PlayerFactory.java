/*
 * Picks a video player kernel on each call, HwPlayer only when the feature gate, the caller's
 * useHwCodecForSoftDecode request and the hardware flag all hold, and DefaultPlayer otherwise or
 * when building HwPlayer throws. It then packs those inputs, the failure state and the kernel's
 * media player type into one flag through SdkUtils. It reports that flag only when it differs from
 * the last one reported. Static fields keep the chosen type, the last reported flag and whether a
 * failure was already gathered across calls.
 */
package com.kwad.sdk.core.video.player;

import android.content.Context;

import androidx.annotation.NonNull;

import com.kwad.framework.debug.FrameworkDebug;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.report.ReportManager;
import com.kwad.sdk.core.report.ReportRecord;
import com.kwad.sdk.service.ExceptionReporter;
import com.kwad.sdk.service.ServiceProvider;
import com.kwad.sdk.service.api.AppContextService;
import com.kwad.sdk.utils.SdkUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.StringCipher;

/**
 * 用于创建播放器。
 * 满足条件时使用硬解播放器，如果硬解播放器初始化抛出异常，使用默认播放器兜底
 */
public final class PlayerFactory {

    /**
     * Only the first construction failure in the process goes to ExceptionReporter; later failures
     * are only logged.
     */
    private static boolean exceptionReported;
    /**
     * Starts at -1, so the first call reports any flag other than -1.
     */
    private static int lastReportedType = -1;
    private static final AtomicBoolean sdkEnabled = new AtomicBoolean(false);
    private static final AtomicBoolean externalEnabled = new AtomicBoolean(false);

    /**
     * Creates hwCheckFlag as true on first use; nothing in this class sets it to false.
     */
    private static boolean isHwFlagOn() {
        if (hwCheckFlag != null) {
            return hwCheckFlag.get();
        } else {
            hwCheckFlag = new AtomicBoolean(true);
            return hwCheckFlag.get();
        }
    }

    private static AtomicBoolean hwCheckFlag;

    /**
     * 2 after HwPlayer, 1 after DefaultPlayer including the fallback, and 0 before any
     * createPlayer call.
     */
    private static int playerType;

    public static VideoPlayer createPlayer(@NonNull Context context, boolean useHwCodec, boolean useHwCodecForSoftDecode, boolean useAudioToggle, int cacheType) {
        boolean initHwPlayerFailed = false;
        MediaPlayerKernel mediaPlayerKernel;
        // Catching Throwable means Errors from the HwPlayer constructor or setUseHwCodec also end
        // in DefaultPlayer rather than escaping to the caller.
        try {
            if (isFeatureEnabled() && useHwCodecForSoftDecode && isHwFlagOn()) {
                KsLogger.info(StringCipher.decode("", ""),
                        StringCipher.decode("", ""));
                mediaPlayerKernel = new HwPlayer(cacheType);
                ((HwPlayer) mediaPlayerKernel).setUseHwCodec(useHwCodec);
                playerType = 2;
            } else {
                KsLogger.info(StringCipher.decode("", ""),
                        StringCipher.decode("", ""));
                mediaPlayerKernel = new DefaultPlayer();
                playerType = 1;
            }
        } catch (Throwable e) {
            KsLogger.errorWithThrowable(StringCipher.decode("", ""),
                    StringCipher.decode("", ""),
                    e);
            if (!exceptionReported) {
                exceptionReported = true;
                ExceptionReporter.gatherException(e);
            }
            // 异常时兜底为默认播放器
            mediaPlayerKernel = new DefaultPlayer();
            playerType = 1;
            // Lets the reported flag tell a failed HwPlayer attempt apart from a plain
            // DefaultPlayer choice.
            initHwPlayerFailed = true;
        }

        boolean isExternal = false;
        // Without an AppContextService the player counts as non-external.
        if (ServiceProvider.get(AppContextService.class) != null) {
            isExternal = ServiceProvider.get(AppContextService.class).getIsExternal();
        }

        int flag = SdkUtils.getPlayerFlag(isFeatureEnabled(), isExternal, useHwCodecForSoftDecode, isHwFlagOn(), initHwPlayerFailed, useAudioToggle, mediaPlayerKernel.getMediaPlayerType());
        KsLogger.verboseWithFlagOnly(StringCipher.decode("", "") + Integer.toBinaryString(flag));
        // 只在标志变化时上报
        if (lastReportedType != flag) {
            // Only the last flag is remembered: flags 5, 5, 3, 5 produce three reports (5, 3, 5).
            lastReportedType = flag;
            reportPlayerType(flag);
        }
        return mediaPlayerKernel;
    }

    private static void reportPlayerType(int type) {
        ReportRecord sdkReportRecord = new ReportRecord(10212L);
        sdkReportRecord.playerTypeFlag = type;
        ReportManager.report(sdkReportRecord);
    }

    public static int getPlayerType() {
        return playerType;
    }

    /**
     * While externalEnabled stays false, the hardware path is used only when
     * FrameworkDebug.isDebug is set.
     */
    private static boolean isFeatureEnabled() {
        return externalEnabled.get() || FrameworkDebug.isDebug;
    }
}
