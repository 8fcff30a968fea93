package app.wallet;

/** The build's settings for the wallet (as a build would generate them from the manifest). */
public final class BuildConfig {
    public static final String VERSION_NAME = "1.0";
    public static final String APP_PACKAGE_NAME = "com.sofomob.fcwalk";
}
