package app.deviceid

/** The device ids' supplier, which the app holds as app.browser.DeviceIdProvider. */
typealias DeviceIdSupplier = app.browser.DeviceIdProvider
