// Stand-in for the Kuaishou ad SDK, com.kwad.sdk.core.response.model: the creative data a loaded ad carries.
package com.kwad.sdk.core.response.model;

public class AdInfo {
    /** The ad's trace id. */
    public String trace;
}
