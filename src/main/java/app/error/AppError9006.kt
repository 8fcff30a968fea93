/*
 * Fixed error with code -9006 and a message from StringTable.
 */
package app.error

import ad.detail.keys.StringTable

class AppError9006 : AppError(-9006, StringTable.decode("", ""))
