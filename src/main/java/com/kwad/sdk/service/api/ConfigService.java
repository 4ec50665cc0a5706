/*
 * Interface answering whether a given long flag is set.
 */
package com.kwad.sdk.service.api;

public interface ConfigService {
    boolean hasFlag(long flag);
}
