/*
 * Fixed error with code -9003 and a message from StringTable.
 */
package app.error

import ad.detail.keys.StringTable

class AppError9003 : AppError(-9003, StringTable.decode("", ""))
