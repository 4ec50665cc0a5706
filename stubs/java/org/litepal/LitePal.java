// Stands in for LitePal: the database entry point, backed by Android's SQLite.
package org.litepal;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.blankj.utilcode.util.Utils;

import org.litepal.tablemanager.callback.DatabaseListener;

import java.io.InputStream;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LitePal {
    private static Context context;
    private static SQLiteOpenHelper helper;
    private static Context helperContext;
    static int generation;
    static DatabaseListener listener;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        Context ctx = context != null ? context : Utils.getApp();
        if (helper == null || ctx != helperContext) {
            if (helper != null) helper.close();
            helperContext = ctx;
            generation++;
            String config = "";
            try (InputStream in = ctx.getAssets().open("litepal.xml"); Scanner s = new Scanner(in).useDelimiter("\\A")) {
                config = s.hasNext() ? s.next() : "";
            } catch (Exception ignored) {
            }
            // Only dbname and version are read from litepal.xml in this stub, and it creates each
            // table on first use of its class. LitePal also reads the mapping list, storage and
            // cases, and it builds the mapped tables when the database is created or upgraded.
            String name = attr(config, "dbname", "litepal");
            int version = Integer.parseInt(attr(config, "version", "1"));
            helper = new SQLiteOpenHelper(ctx, name.endsWith(".db") ? name : name + ".db", null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    if (listener != null) listener.onCreate();
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    if (listener != null) listener.onUpgrade(oldVersion, newVersion);
                }
            };
        }
        return helper.getWritableDatabase();
    }

    private static String attr(String xml, String tag, String def) {
        Matcher m = Pattern.compile("<" + tag + "\\s+value\\s*=\\s*\"([^\"]*)\"").matcher(xml);
        return m.find() ? m.group(1) : def;
    }

    public static void registerDatabaseListener(DatabaseListener databaseListener) {
        listener = databaseListener;
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static int count(Class<?> modelClass) {
        return (int) DatabaseUtils.queryNumEntries(getDatabase(), Tables.ensure(modelClass));
    }
}
