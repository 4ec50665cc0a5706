/*
 * Finds scheme, path, query and fragment boundaries in URL strings by index, and resolves a
 * relative reference against a base URL without building parsed objects. parseIndices supplies the
 * boundary offsets that resolve uses to pick a case. Each case copies a prefix of the base,
 * appends the relative text and passes the path range to removeDotSegments, which edits the
 * StringBuilder in place to drop '.' and '..' segments. removeQueryParameter and resolveUri work
 * on android.net.Uri instead.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

public final class UrlUtils {

    /**
     * Slots of the array returned by parseIndices. This slot holds the index of the scheme's ':',
     * or -1 when there is no scheme.
     */
    public static final int INDEX_SCHEME = 0;
    /**
     * Holds where the path begins, just after the scheme and any authority.
     */
    public static final int INDEX_AUTHORITY = 1;
    /**
     * Holds the index of '?', or the fragment start when there is no query.
     */
    public static final int INDEX_QUERY = 2;
    /**
     * Holds the index of '#', or the string length, which is the end of everything except the
     * fragment.
     */
    public static final int INDEX_LENGTH = 3;
    public static final int PART_COUNT = 4;

    public static int[] parseIndices(String url) {
        int[] indices = new int[PART_COUNT];
        // Null or empty input yields {-1, 0, 0, 0}, meaning no scheme and zero-length parts.
        if (TextUtils.isEmpty(url)) {
            indices[INDEX_SCHEME] = -1;
            return indices;
        }

        int length = url.length();

        int hashIndex = url.indexOf('#');
        int fragmentStart = hashIndex != -1 ? hashIndex : length;

        int queryIndex = url.indexOf('?');
        // A '?' after the '#' belongs to the fragment, so it is ignored.
        int querySeparatorStart = (queryIndex == -1 || queryIndex > fragmentStart)
                ? fragmentStart
                : queryIndex;

        int slashIndex = url.indexOf('/');
        int pathSeparatorStart = (slashIndex == -1 || slashIndex > querySeparatorStart)
                ? querySeparatorStart
                : slashIndex;

        int colonIndex = url.indexOf(':');
        // A ':' after the first '/', '?' or '#' is not a scheme separator. For example, "a/b:c"
        // has no scheme.
        int schemeEnd = colonIndex > pathSeparatorStart ? -1 : colonIndex;

        // With no scheme, schemeEnd is -1, so this tests for a leading "//" as in "//host/p".
        boolean hasScheme = schemeEnd + 2 < querySeparatorStart
                && url.charAt(schemeEnd + 1) == '/'
                && url.charAt(schemeEnd + 2) == '/';

        int authorityStart;
        if (hasScheme) {
            int slashAfterScheme = url.indexOf('/', schemeEnd + 3);
            authorityStart = (slashAfterScheme == -1 || slashAfterScheme > querySeparatorStart)
                    ? querySeparatorStart
                    : slashAfterScheme;
        } else {
            // Without "//", the path starts right after the ':', or at 0 when there is no scheme.
            authorityStart = schemeEnd + 1;
        }

        indices[INDEX_SCHEME] = schemeEnd;
        indices[INDEX_AUTHORITY] = authorityStart;
        indices[INDEX_QUERY] = querySeparatorStart;
        indices[INDEX_LENGTH] = fragmentStart;
        return indices;
    }

    /**
     * Rebuilds the query from scratch. Every occurrence of key is dropped, and all values of the
     * other names are kept, grouped under each name.
     */
    public static Uri removeQueryParameter(Uri uri, String key) {
        Uri.Builder builder = uri.buildUpon();
        builder.clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (!name.equals(key)) {
                for (String value : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, value);
                }
            }
        }
        return builder.build();
    }

    /**
     * @param baseUrl 当前所在的baseUrl
     * @param relative 相对地址
     */
    public static String resolve(@Nullable String baseUrl, @Nullable String relative) {
        // Null arguments act as empty strings. Each branch copies part of the base, appends the
        // relative text and, where the path may hold dot segments, passes the combined path range
        // to removeDotSegments.
        StringBuilder builder = new StringBuilder();

        // Treat null as an empty string.
        baseUrl = baseUrl == null ? "" : baseUrl;
        relative = relative == null ? "" : relative;

        int[] relativeIndices = parseIndices(relative);

        if (relativeIndices[INDEX_SCHEME] != -1) {
            // The relative URI has its own scheme, so it is returned on its own.
            builder.append(relative);
            return removeDotSegments(builder, relativeIndices[INDEX_AUTHORITY], relativeIndices[INDEX_QUERY]);
        }

        int[] baseIndices = parseIndices(baseUrl);

        if (relativeIndices[INDEX_LENGTH] == 0) {
            // Return the base Uri's scheme and hier-part combined with the base fragment removed.
            return builder.append(baseUrl, 0, baseIndices[INDEX_LENGTH]).append(relative).toString();
        }
        if (relativeIndices[INDEX_QUERY] == 0) {
            // Return the base Uri's scheme, authority and path combined with the relative query and fragment.
            return builder.append(baseUrl, 0, baseIndices[INDEX_QUERY]).append(relative).toString();
        }
        // Without a scheme, a non-zero path start only occurs after a leading "//", as in "//h/p".
        // The offsets are shifted by the length of the copied base scheme.
        if (relativeIndices[INDEX_AUTHORITY] != 0) {
            // The relative URI has an authority, so only the base scheme is kept.
            int schemeAndColon = baseIndices[INDEX_SCHEME] + 1;
            return removeDotSegments(
                    builder
                            .append(baseUrl, 0, schemeAndColon)
                            .append(relative),
                    schemeAndColon + relativeIndices[INDEX_AUTHORITY],
                    schemeAndColon + relativeIndices[INDEX_QUERY]);
        }
        // With no authority, the relative path starts at 0, so this tests for a leading '/', which
        // replaces the whole base path.
        if (relative.charAt(relativeIndices[INDEX_AUTHORITY]) == '/') {
            // The relative URI's path is absolute.
            return removeDotSegments(
                    builder
                            .append(baseUrl, 0, baseIndices[INDEX_AUTHORITY])
                            .append(relative),
                    baseIndices[INDEX_AUTHORITY],
                    baseIndices[INDEX_AUTHORITY] + relativeIndices[INDEX_QUERY]);
        }

        if (baseIndices[INDEX_SCHEME] + 2 < baseIndices[INDEX_AUTHORITY]
                && baseIndices[INDEX_AUTHORITY] == baseIndices[INDEX_QUERY]) {
            // The base URI has an authority but no path, so a '/' is inserted before the relative path.
            return removeDotSegments(
                    builder
                            .append(baseUrl, 0, baseIndices[INDEX_AUTHORITY])
                            .append('/')
                            .append(relative),
                    baseIndices[INDEX_AUTHORITY],
                    baseIndices[INDEX_AUTHORITY] + relativeIndices[INDEX_QUERY] + 1);
        }

        // Replace the last segment of the base path with the relative path.
        int baseBasePathEnd = baseUrl.lastIndexOf('/', baseIndices[INDEX_QUERY] - 1);
        int baseBasePathStart = baseBasePathEnd == -1
                ? baseIndices[INDEX_AUTHORITY]
                : baseBasePathEnd + 1;
        return removeDotSegments(
                builder
                        .append(baseUrl, 0, baseBasePathStart)
                        .append(relative),
                baseIndices[INDEX_AUTHORITY],
                baseBasePathStart + relativeIndices[INDEX_QUERY]);
    }

    /**
     * Edits url in place between pathStart and length and returns it as a String; text after
     * length, such as the query and fragment, is left as is. For example, "/a/./b/../c" becomes
     * "/a/c".
     */
    public static String removeDotSegments(StringBuilder url, int pathStart, int length) {
        // An empty path range leaves nothing to edit.
        if (pathStart >= length) {
            return url.toString(); // A non-null, immutable string.
        }

        if (url.charAt(pathStart) == '/') {
            pathStart++;
        }

        int readPosition = pathStart;
        int segmentStart = pathStart;
        while (readPosition <= length) {
            int nextSegmentStart;
            // Treating the end as a segment boundary means a trailing "." or ".." is handled too.
            if (readPosition == length) {
                nextSegmentStart = readPosition;
            } else if (url.charAt(readPosition) != '/') {
                readPosition++;
                continue;
            } else {
                nextSegmentStart = readPosition + 1;
            }

            if (readPosition == segmentStart + 1 && url.charAt(segmentStart) == '.') {
                // Remove a single dot segment.
                url.delete(segmentStart, nextSegmentStart);
                length -= nextSegmentStart - segmentStart;
                // Rescans from the same start, because the following segment has shifted into this
                // position.
                readPosition = segmentStart;
                continue;
            }
            if (readPosition == segmentStart + 2
                    && url.charAt(segmentStart) == '.'
                    && url.charAt(segmentStart + 1) == '.') {
                // Remove the previous segment, if there is one.
                int segmentPosition = segmentStart - 2;
                int previousSegmentStart = url.lastIndexOf("/", segmentPosition) + 1;
                // Clamping at pathStart makes a ".." at the top simply disappear, so "/../a"
                // becomes "/a".
                int keepPosition = previousSegmentStart > pathStart ? previousSegmentStart : pathStart;
                url.delete(keepPosition, nextSegmentStart);
                length -= nextSegmentStart - keepPosition;
                segmentStart = previousSegmentStart;
                readPosition = previousSegmentStart;
                continue;
            }

            // Move on to the next segment.
            segmentStart = readPosition + 1;
            readPosition = segmentStart;
        }
        return url.toString(); // A non-null, immutable string.
    }

    /**
     * Whether the url has a scheme.
     */
    public static boolean isAbsolute(@Nullable String url) {
        // True when parseIndices finds a ':' before any '/', '?' or '#'.
        return url != null && parseIndices(url)[0] != -1;
    }

    /**
     * @param baseUrl 当前所在的baseUrl
     * @param relative 相对地址
     */
    public static Uri resolveUri(@Nullable String baseUrl, @Nullable String relative) {
        // The full resolve rules apply before Uri.parse sees the string.
        return Uri.parse(resolve(baseUrl, relative));
    }
}
