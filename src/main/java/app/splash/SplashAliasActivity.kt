/*
 * Adds nothing to SplashActivity, so it behaves identically under a separate class name.
 */
package app.splash

class SplashAliasActivity : SplashActivity()
