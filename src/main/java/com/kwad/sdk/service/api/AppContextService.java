/*
 * Interface that hands out the Context used by SpUtils and SensorManagerHelper.
 */
package com.kwad.sdk.service.api;

import android.content.Context;

public interface AppContextService {
    Context getContext();
}
