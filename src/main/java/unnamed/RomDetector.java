/*
 * Sorts the device's ROM into one of a small set of platform identifiers and answers related
 * yes/no questions about it. From Android O on, the result comes only from Build.MANUFACTURER. On
 * older releases it comes from which keys exist in a properties file under the system root
 * directory, with a system property fetched by reflection as a fallback. detectPlatform stores its
 * result in the shared static cachedPlatform, and getPlatformType reuses that value to pick an int
 * constant, while the isPlatform checks rerun detection on every call. Read failures are printed
 * and give the default result instead of propagating.
 */
package unnamed;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Properties;

/**
 * @desc: ROM 检测
 */

public class RomDetector {

    public static final String TAG = RomDetector.class.getSimpleName();
    public static boolean romChecked = false;

    public static final int PLATFORM_ONE = 1;
    public static final int PLATFORM_TWO = 2;
    public static final int PLATFORM_THREE = 3;
    public static final int PLATFORM_FOUR = 4;
    public static final int PLATFORM_FIVE = 5;

    public static final String PLATFORM_ID_ONE = StringDecoder.decode("", "");
    public static final String PLATFORM_ID_TWO = StringDecoder.decode("", "");
    public static final String PLATFORM_ID_THREE = StringDecoder.decode("", "");
    public static final String PLATFORM_ID_FOUR = StringDecoder.decode("", "");
    public static final String PLATFORM_ID_EXTRA = StringDecoder.decode("", "");
    public static final String PLATFORM_ID_FIVE = StringDecoder.decode("", "");

    public static final String PROP_KEY_TWO_A = StringDecoder.decode("", "");
    public static final String PROP_KEY_TWO_B = StringDecoder.decode("", "");
    public static final String PROP_KEY_TWO_C = StringDecoder.decode("", "");
    public static final String PROP_KEY_THREE_A = StringDecoder.decode("", "");
    public static final String PROP_KEY_THREE_B = StringDecoder.decode("", "");
    public static final String PROP_KEY_THREE_C = StringDecoder.decode("", "");
    public static final String PROP_KEY_DEVICE = StringDecoder.decode("", "");
    public static final String PROP_KEY_ALT_A = StringDecoder.decode("", "");
    public static final String PROP_KEY_ALT_B = StringDecoder.decode("", "");

    public static final String MANUFACTURER_FOUR = StringDecoder.decode("", "");
    public static final String MANUFACTURER_TWO = StringDecoder.decode("", "");
    public static final String MANUFACTURER_THREE = StringDecoder.decode("", "");
    public static final String MANUFACTURER_SPECIAL = StringDecoder.decode("", "");

    /**
     * Stays null until detectPlatform runs. Each detectPlatform call overwrites it, and
     * getPlatformType fills it lazily on first use.
     */
    public static String cachedPlatform;


    public static String getPlatformString(int platform) {
        // Only 0 and values above 5 are rejected. A negative argument passes this check, matches
        // no case below and comes back as the empty string.
        if (platform == 0 || platform > 5) {
            throw new IllegalArgumentException(StringDecoder.decode("", ""));
        }

        String platformString = "";

        switch (platform) {
            case 1:
                platformString = PLATFORM_ID_ONE;
                break;
            case 2:
                platformString = PLATFORM_ID_TWO;
                break;
            case 3:
                platformString = PLATFORM_ID_THREE;
                break;
            case 4:
                platformString = PLATFORM_ID_FOUR;
                break;
            case 5:
                platformString = PLATFORM_ID_FIVE;
                break;
        }

        return platformString;
    }

    public static String detectPlatform() {
        // The ternary and the check below split on the same SDK level. From O on, the manufacturer
        // alone decides. Below O, the result starts as PLATFORM_ID_ONE and the properties file may
        // override it.
        String platform = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ?
                detectManufacturerPlatform() :
                PLATFORM_ID_ONE;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Properties props = new Properties();
            try {
                props.load(new FileInputStream(new File(Environment.getRootDirectory(),
                        StringDecoder.decode("", ""))));
                // Key groups are tested in order, so a file holding keys from both the TWO and
                // THREE groups is classified as TWO. A key only has to be present; its value is
                // never examined.
                if ((props.getProperty(PROP_KEY_TWO_A, null) != null)
                        || (props.getProperty(PROP_KEY_TWO_B, null) != null)
                        || (props.getProperty(PROP_KEY_TWO_C, null) != null)) {
                    platform = PLATFORM_ID_TWO;
                } else if ((props.getProperty(PROP_KEY_THREE_A, null) != null)
                        || (props.getProperty(PROP_KEY_THREE_B, null) != null)
                        || (props.getProperty(PROP_KEY_THREE_C, null) != null)) {
                    platform = PLATFORM_ID_THREE;
                } else {
                    // The reflective build property is consulted only when neither key group is
                    // present. It is lower-cased with Locale.ROOT so the substring match does not
                    // depend on the device locale.
                    String buildPropStr = getBuildProperty();
                    if (buildPropStr.toLowerCase(Locale.ROOT).contains(StringDecoder.decode("", "")))
                        platform = PLATFORM_ID_FOUR;
                }
            } catch (IOException e) {
                // On a read failure the result keeps PLATFORM_ID_ONE, and that value is still
                // cached below.
                e.printStackTrace();
            }
        }

        cachedPlatform = platform;
        return platform;
    }

    public static int getPlatformType() {
        // TextUtils.isEmpty treats null and "" alike, so detection runs only while nothing
        // non-empty is cached. Later calls reuse the cached value even if a fresh detection would
        // differ.
        if (TextUtils.isEmpty(cachedPlatform)) {
            cachedPlatform = detectPlatform();
        }

        int platformType = PLATFORM_ONE;

        if (cachedPlatform.equals(PLATFORM_ID_FOUR)) {
            platformType = PLATFORM_FOUR;
        } else if (cachedPlatform.equals(PLATFORM_ID_THREE)) {
            platformType = PLATFORM_THREE;
        } else if (cachedPlatform.equals(PLATFORM_ID_TWO)) {
            platformType = PLATFORM_TWO;
        } else if (cachedPlatform.equals(PLATFORM_ID_FIVE)) {
            platformType = PLATFORM_FIVE;
        }

        return platformType;
    }

    public static boolean isSpecialDevice() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The manufacturer match ignores case. Below O the test is instead whether one device
            // key exists in the properties file, and a read failure gives false.
            if (Build.MANUFACTURER.equalsIgnoreCase(MANUFACTURER_SPECIAL))
                return true;
        } else {
            Properties props = new Properties();
            try {
                props.load(new FileInputStream(new File(Environment.getRootDirectory(),
                        StringDecoder.decode("", ""))));
                if (props.getProperty(PROP_KEY_DEVICE, null) != null)
                    return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static String detectManufacturerPlatform() {
        String platform = PLATFORM_ID_ONE;

        String manufacturer = Build.MANUFACTURER;
        // A null or empty Build.MANUFACTURER, like an unrecognised one, leaves the default
        // PLATFORM_ID_ONE.
        if (TextUtils.isEmpty(manufacturer)) {
            return platform;
        }

        if (manufacturer.equalsIgnoreCase(MANUFACTURER_THREE)){
            platform = PLATFORM_ID_THREE;
        }else if (manufacturer.equalsIgnoreCase(MANUFACTURER_TWO)) {
            platform = PLATFORM_ID_TWO;
        } else if (manufacturer.equalsIgnoreCase(MANUFACTURER_FOUR)) {
            platform = PLATFORM_ID_FOUR;
        }
        return platform;
    }

    public static boolean hasAltRomProperty() {
        Properties props = new Properties();
        try {
            props.load(new FileInputStream(new File(Environment.getRootDirectory(),
                    StringDecoder.decode("", ""))));
            // Checks for either key whatever the SDK level. The one-argument getProperty also
            // returns null for an absent key, so both tests mean "key exists".
            return (props.getProperty(PROP_KEY_ALT_A, null) != null)
                    || (props.getProperty(PROP_KEY_ALT_B) != null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getSystemProperty(String propName, String defaultValue) {
        String value = defaultValue;

        try {
            // The class and a two-String method are looked up by name on each call. The Class
            // object is passed as the receiver, which Method.invoke ignores for a static method.
            // Any failure in lookup, access or invocation is printed, and the caller gets
            // defaultValue.
            Class<?> clazz = Class.forName(StringDecoder.decode("", ""));
            Method getMethod = clazz.getMethod(StringDecoder.decode("", ""), String.class, String.class);
            value = (String) getMethod.invoke(clazz, propName, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    public static String getBuildProperty() {
        // Passes "" as the default, so on a failed lookup the caller gets a non-null string it can
        // lower-case and search.
        return getSystemProperty(StringDecoder.decode("", ""), "");
    }

    /////////////////////// ROM 判定 ///////////////////////
    public static boolean isPlatformFour() {
        // Each of these checks reruns detectPlatform, which rewrites cachedPlatform and, below O,
        // rereads the properties file.
        return detectPlatform().equals(PLATFORM_ID_FOUR);
    }

    public static boolean isPlatformTwo() {
        return detectPlatform().equals(PLATFORM_ID_TWO);
    }

    public static boolean isPlatformThree() {
        return detectPlatform().equals(PLATFORM_ID_THREE);
    }

    public static boolean isPlatformOther() {
        // Runs detection up to three times and is true only when none of the three identifiers
        // matches.
        return !isPlatformFour() && !isPlatformTwo() && !isPlatformThree();
    }

}
