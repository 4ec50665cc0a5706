/*
 * Tracks how many ads the user has watched today and decides whether another watch ad may be
 * shown. recordWatch loads today's records from SharedPreferences as a JSON array, bumps the count
 * of the record matching the ad's style and task type or adds a new one, then writes the whole
 * list back. canShowWatchAd reads the same stored list, keeps today's style-15 records, and checks
 * their summed count and newest watch time against a daily cap and a minimum interval that
 * saveWatchLimit stores. Every method is static and reaches storage through the application
 * context from ServiceProvider; without a context, reads fall back to defaults or null and writes
 * do nothing.
 */
package com.kwad.sdk.core.watch;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.request.model.WatchRecord;
import com.kwad.sdk.core.response.helper.AdTemplateHelper;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.service.ServiceProvider;
import com.kwad.sdk.service.api.AppContextService;
import com.kwad.sdk.utils.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public class AdWatchLimiter {

    /**
     * Lazily created single instance; volatile lets the double-checked lock in getInstance publish
     * a fully constructed object.
     */
    private static volatile AdWatchLimiter instance;
    /**
     * Shared formatter used by isSameDay: two timestamps count as the same day when their
     * formatted strings are equal.
     */
    public static SimpleDateFormat dayFormat = new SimpleDateFormat(StringDecoder.decode("", ""));

    public static AdWatchLimiter getInstance() {
        if (instance == null) {
            synchronized (AdWatchLimiter.class) {
                if (instance == null) {
                    instance = new AdWatchLimiter();
                }
            }
        }
        return instance;
    }

    //true 显示  false  不显示
    public static boolean canShowWatchAd() {
        // The returned list is never null and holds only today's records, so counts from earlier
        // days never reach the total.
        List<WatchRecord> records = getRecordsByStyle(15);

        //没有观看记录，不走限制
        if (records.size() == 0) {
            return true;
        }

        //当天看了多少个广告
        int count = 0;

        //当天最后一个广告观看的时间
        long lastWatchTime = -1;

        // Several style-15 records with different task types are summed, and the newest watchTime
        // among them drives the interval check.
        for (WatchRecord record : records) {
            count += record.count;
            if (record.watchTime > lastWatchTime) {
                lastWatchTime = record.watchTime;
            }
        }

        KsLogger.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + count + StringDecoder.decode("", "") + lastWatchTime);

        //已经看到次数上限了，不显示
        if (count > getMaxWatchCount()) {
            return false;
        }

        //距离上次观看不够时间间隔，不显示
        long now = System.currentTimeMillis();
        //单位 转成毫秒
        long interval = getWatchInterval() * 1000;
        if (lastWatchTime + interval > now) {
            return false;
        }

        return true;
    }

    //今日已经看过的广告
    public static List<WatchRecord> getTodayRecords() {
        Context context = ServiceProvider.get(AppContextService.class).getContext();
        // A missing context yields null rather than an empty list, which saveWatchRecord and
        // getRecordsByStyle both check for.
        if (context == null) {
            return null;
        }

        String jsonStr = getString(StringDecoder.decode("", ""));

        List<WatchRecord> allRecords = new ArrayList<>();

        // A null or malformed stored value throws inside the try, leaving allRecords with whatever
        // parsed before the failure, possibly nothing.
        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                WatchRecord record = new WatchRecord();
                record.parseJson(jsonObject);
                allRecords.add(record);
            }
        } catch (Exception e) {
            //没什么异常吧，可能是刚开始 还没有记录
        }

        List<WatchRecord> records = new ArrayList<>();

        //判断是否是同一天
        for (WatchRecord record : allRecords) {
            if (isSameDay(record)) {
                records.add(record);
            }
        }

        return records;
    }

    //最大观看上限，默认 30
    private static int getMaxWatchCount() {
        Context context = ServiceProvider.get(AppContextService.class).getContext();
        if (context == null) {
            return 30;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences(StringDecoder.decode("", ""), Context.MODE_PRIVATE);

        return sharedPreferences.getInt(StringDecoder.decode("", ""), 30);
    }

    //最小观看间隔，单位:「秒」；默认 1200
    private static long getWatchInterval() {
        Context context = ServiceProvider.get(AppContextService.class).getContext();
        if (context == null) {
            return 1200L;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences(StringDecoder.decode("", ""), Context.MODE_PRIVATE);

        return sharedPreferences.getLong(StringDecoder.decode("", ""), 1200L);
    }

    /**
     * The write goes through apply, so it is asynchronous, and it is silently skipped when there
     * is no context.
     */
    private static void saveString(String keyStr, String value) {
        Context context = ServiceProvider.get(AppContextService.class).getContext();
        if (context == null) {
            return;
        }

        context.getSharedPreferences(StringDecoder.decode("", ""), Context.MODE_PRIVATE).edit().putString(keyStr, value).apply();
    }

    private static boolean isSameDay(@NonNull WatchRecord record) {
        // Records with a zero or negative timestamp are never treated as today's and get filtered
        // out.
        if (record.watchTime <= 0) {
            return false;
        }

        return dayFormat.format(new Date(record.watchTime)).equals(dayFormat.format(new Date()));
    }

    // record watch ad
    public static void recordWatch(AdTemplate adTemplate) {
        // The watched flag, set at the end of saveWatchRecord, keeps the same template from being
        // counted twice.
        if (adTemplate.watched) {
            KsLogger.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
        else {
            saveWatchRecord(adTemplate);
        }
    }

    private static void saveWatchRecord(AdTemplate adTemplate) {
        int taskType = AdTemplateHelper.getTaskType(adTemplate);
        int adStyle = AdTemplateHelper.getAdStyle(adTemplate);

        // The list comes back already filtered to today, so the write below drops every earlier
        // day's entry from storage.
        List<WatchRecord> records = getTodayRecords();

        if (records == null || records.size() == 0) {
            //当天没有记录，直接重建一个
            records = new ArrayList<>();
            records.add(new WatchRecord(adStyle, taskType, 1, System.currentTimeMillis()));
        }
        else {
            boolean find = false;
            //当天有记录，需要更新原有的
            for (WatchRecord record : records) {
                // Records are keyed by the pair of style and task type; only the first match is
                // updated before the loop stops.
                if (record.adStyle == adStyle && record.taskType == taskType) {
                    //广告次数 +1
                    record.count++;
                    if (!isSameDay(record)) {
                        //记录的广告不是当天的
                        record.count = 1;
                    }
                    record.setWatchTime(System.currentTimeMillis());

                    find = true;
                    break;
                }
            }

            //当天有记录，该广告没有观看过，新加入一个
            if (!find) {
                records.add(new WatchRecord(adStyle, taskType, 1, System.currentTimeMillis()));
            }
        }

        JSONArray jsonArray = JsonUtils.toJsonArray(records);

        String jsonStr = jsonArray.toString();

        // The serialized list replaces the whole stored value rather than appending to it.
        saveString(StringDecoder.decode("", ""), jsonStr);

        // The flag is set even when saveString found no context and stored nothing.
        adTemplate.watched = true;
    }

    //当天 adStyle 为 15 的观看记录（参数未使用）
    @NonNull
    private static List<WatchRecord> getRecordsByStyle(int adStyle) {
        List<WatchRecord> records = new ArrayList<>();

        List<WatchRecord> todayRecords = getTodayRecords();

        if (todayRecords == null || todayRecords.size() == 0) {
            return records;
        }

        for (WatchRecord record : todayRecords) {
            if (15 == record.adStyle) {
                records.add(record);
            }
        }

        return records;
    }

    //save config info
    //观看上限 观看间隔
    public static void saveWatchLimit(int maxCount, long watchInterval) {
        Context context = ServiceProvider.get(AppContextService.class).getContext();
        if (context == null) {
            return;
        }

        // Both limits go through one editor, so a single apply stores them together for the next
        // canShowWatchAd call.
        context.getSharedPreferences(StringDecoder.decode("", ""), Context.MODE_PRIVATE).edit()
                .putInt(StringDecoder.decode("", ""), maxCount)
                .putLong(StringDecoder.decode("", ""), watchInterval)
                .apply();
    }

    private static String getString(String keyStr) {
        Context context = ServiceProvider.get(AppContextService.class).getContext();
        if (context == null) {
            return null;
        }

        // Returns null when the key has never been written, which getTodayRecords turns into an
        // empty list.
        return context.getSharedPreferences(StringDecoder.decode("", ""), Context.MODE_PRIVATE).getString(keyStr, null);
    }
}
