/*
 * Works out the device ROM type and version once and keeps both in static fields. matchesRom tries
 * up to five system properties in a fixed order. Each property is read by running a command
 * through Runtime.exec, and the first non-empty answer sets the version and its paired ROM type.
 * If none answers, Build.DISPLAY is checked for a marker; failing that, the upper-cased
 * manufacturer becomes the type. The getters and the isRom helpers all go through matchesRom, so
 * whichever is called first does the detection.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

/**
 * Description : ROM 工具类。
 */
public class RomChecker {

    /**
     * Both fields are null until the first matchesRom call. A non-null romType means detection is
     * done, and later calls only compare against it.
     */
    public static String romVersion;
    public static String romType;

    // 依次读取的系统属性
    public static final String firstVersionProp = StringDecoder.decode("", "");
    public static final String secondVersionProp = StringDecoder.decode("", "");
    public static final String thirdVersionProp = StringDecoder.decode("", "");
    public static final String fourthVersionProp = StringDecoder.decode("", "");
    public static final String fifthVersionProp = StringDecoder.decode("", "");

    // 对应的 ROM 类型
    public static final String romOfFirstProp = StringDecoder.decode("", "");
    public static final String romOfSecondProp = StringDecoder.decode("", "");
    public static final String romOfThirdProp = StringDecoder.decode("", "");
    public static final String romOfFifthProp = StringDecoder.decode("", "");
    public static final String romOfFourthProp = StringDecoder.decode("", "");
    public static final String romWithAlias = StringDecoder.decode("", "");
    public static final String romOfDisplay = StringDecoder.decode("", "");

    /**
     * Probe order decides the result: a device that answers both the first and third properties is
     * classed by the first.
     */
    public static boolean matchesRom(String rom) {
        if (romType != null) {
            return romType.equals(rom);
        }

        // Each test assigns the value it reads, so romVersion ends up holding the first non-empty
        // property value, or the last empty read before falling through.
        if (!TextUtils.isEmpty(romVersion = readSystemProperty(firstVersionProp))) {
            romType = romOfFirstProp;
        } else if (!TextUtils.isEmpty(romVersion = readSystemProperty(secondVersionProp))) {
            romType = romOfSecondProp;
        } else if (!TextUtils.isEmpty(romVersion = readSystemProperty(thirdVersionProp))) {
            romType = romOfThirdProp;
        } else if (!TextUtils.isEmpty(romVersion = readSystemProperty(fourthVersionProp))) {
            romType = romOfFourthProp;
        } else if (!TextUtils.isEmpty(romVersion = readSystemProperty(fifthVersionProp))) {
            romType = romOfFifthProp;
        } else {
            romVersion = Build.DISPLAY;
            // Upper-casing with Locale.ROOT keeps the check independent of the device locale,
            // where case mapping can differ.
            if (romVersion.toUpperCase(Locale.ROOT).contains(romOfDisplay)) {
                romType = romOfDisplay;
            } else {
                romVersion = StringDecoder.decode("", "");
                // In this fallback, the isRom helpers only return true if their constant equals
                // the upper-cased manufacturer name.
                romType = Build.MANUFACTURER.toUpperCase(Locale.ROOT);
            }
        }
        return romType.equals(rom);
    }

    public static String getRomVersion() {
        if (romVersion == null) {
            // The empty argument only triggers detection; the boolean result is discarded.
            matchesRom("");
        }
        return romVersion;
    }

    /**
     * Returns the first line the command prints. It returns null if the command cannot be started
     * or prints nothing. An IOException is logged together with the key.
     */
    public static String readSystemProperty(String key) {
        String val = null;
        Process p = null;
        BufferedReader r = null;

        try {
            p = Runtime.getRuntime().exec(StringDecoder.decode("", "") + key);
            r = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            val = r.readLine();
            r.close();
        } catch (IOException e) {
            Logger.log(StringDecoder.decode("", "") + key + StringDecoder.decode("", "") + e);
        } finally {
            try {
                if (r != null) {
                    r.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return val;
    }

    public static String getRomType() {
        if (romType == null) {
            // Same lazy trigger as getRomVersion, so either getter alone fills both fields.
            matchesRom("");
        }
        return romType;
    }

    public static boolean isRomOfFirstProp() {
        return matchesRom(romOfFirstProp);
    }

    public static boolean isRomOfSecondProp() {
        return matchesRom(romOfSecondProp);
    }

    public static boolean isRomOfThirdProp() {
        return matchesRom(romOfThirdProp);
    }

    public static boolean isRomOfFifthProp() {
        return matchesRom(romOfFifthProp);
    }

    public static boolean isRomOfFourthProp() {
        return matchesRom(romOfFourthProp);
    }

    /**
     * Two type strings map to this one check: it is true if the cached type equals either of them.
     */
    public static boolean isRomWithAlias() {
        return matchesRom(romWithAlias) || matchesRom(StringDecoder.decode("", ""));
    }

    public static boolean isRomOfDisplay() {
        return matchesRom(romOfDisplay);
    }

}
