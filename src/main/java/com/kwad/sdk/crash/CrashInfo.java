/*
 * Holds process, thread and library name lists with a double ratio.
 */
package com.kwad.sdk.crash;

import com.kwad.sdk.core.response.base.ResponseItem;
import java.util.List;

public class CrashInfo extends ResponseItem {
    public List<String> processNames, threadNames, libraries;
    public double ratio;
}
