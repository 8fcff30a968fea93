/*
 * Fixed error with code -7001 and a message from StringTable.
 */
package app.error

import ad.detail.keys.StringTable

class AppError7001 : AppError(-7001, StringTable.decode("", ""))
