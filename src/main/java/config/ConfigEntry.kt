package config

/** Marks a setting of the app's server API under its name. */
annotation class ConfigEntry(val name: String)

/** Marks the key of the app's server API. */
annotation class ConfigKey
