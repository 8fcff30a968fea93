// Stand-in for the Kuaishou ad SDK, com.kwad.sdk.api.proxy.app: the SDK's screen for an ad's app download.
package com.kwad.sdk.api.proxy.app;

import android.app.Activity;

public class FeedDownloadActivity extends Activity {
}
