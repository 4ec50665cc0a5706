/*
 * Records one block event: durations, thresholds and overhead as longs, the current activity and
 * process, and a list of Info stack samples.
 */
package com.kwad.sdk.crash.online.monitor.block;

import com.kwad.sdk.core.response.base.ResponseItem;
import java.util.List;

public class BlockEvent extends ResponseItem {
    public long blockDuration, blockTimeThreshold, blockLoopInterval, calcBlockOverhead;
    public String currentActivity, processName;
    public List<Info> stackTraceSample;

    /**
     * Each sample keeps a start time, duration, repeatCount, foreground flag and the stack text.
     */
    public static class Info extends ResponseItem {
        public long startTime, duration;
        public int repeatCount;
        public boolean foreground;
        public String stackTrace;
    }
}
