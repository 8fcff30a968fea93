/*
 * Fixed error with code -7006 and a message from StringTable.
 */
package app.error

import ad.detail.keys.StringTable

class AppError7006 : AppError(-7006, StringTable.decode("", ""))
