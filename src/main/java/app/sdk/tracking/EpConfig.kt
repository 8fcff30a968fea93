/*
 * Holds the start-up options for initSdk. They are set step by step on the Builder and copied into
 * read-only properties when build() runs.
 */
package app.sdk.tracking

/**
 * The constructor takes a Builder, so instances come from Builder.build(), and later changes to
 * the builder do not reach an EpConfig already built.
 */
class EpConfig(builder: Builder) {
    val host: String? = builder.host
    val channel: String? = builder.channel
    val appKey: String? = builder.appKey
    val pkgName: String? = builder.pkgName
    val isDebug: Boolean = builder.isDebug
    val isAutoObserveScreen: Boolean = builder.isAutoObserveScreen
    val privacyOAID: Boolean = builder.privacyOAID

    class Builder {
        var host: String? = null
        var channel: String? = null
        var appKey: String? = null
        var pkgName: String? = null
        var isDebug = false
        /**
         * If a setter is never called, screen observing stays on, debug and privacyOAID stay off,
         * and the strings stay null.
         */
        var isAutoObserveScreen = true
        var privacyOAID = false

        /**
         * Each with-setter stores its value and returns the same builder, so the calls can be
         * chained.
         */
        fun withHost(host: String): Builder {
            this.host = host
            return this
        }

        fun withChannel(channel: String): Builder {
            this.channel = channel
            return this
        }

        fun withAppKey(appKey: String): Builder {
            this.appKey = appKey
            return this
        }

        fun withDebug(isDebug: Boolean): Builder {
            this.isDebug = isDebug
            return this
        }

        fun withAutoObserveScreen(autoObserveScreen: Boolean): Builder {
            this.isAutoObserveScreen = autoObserveScreen
            return this
        }

        fun withPkgName(pkgName: String): Builder {
            this.pkgName = pkgName
            return this
        }

        fun withPrivacyOAID(privacyOAID: Boolean): Builder {
            this.privacyOAID = privacyOAID
            return this
        }

        fun build(): EpConfig {
            return EpConfig(this)
        }
    }
}
