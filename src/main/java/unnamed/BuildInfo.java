/*
 * Fixed values for a release build with debugging turned off.
 */
package unnamed;

public final class BuildInfo {

    public static final String APPLICATION_ID = "com.quaronia.commonbusiness";

    public static final boolean DEBUG = false;

    public static final String BUILD_TYPE = "release";
}
