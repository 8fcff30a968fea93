/*
 * Fixed error with code -7002 and a message from StringTable.
 */
package app.error

import ad.detail.keys.StringTable

class AppError7002 : AppError(-7002, StringTable.decode("", ""))
