/*
 * Fixed error with code -7005 and a message from StringTable.
 */
package app.error

import ad.detail.keys.StringTable

class AppError7005 : AppError(-7005, StringTable.decode("", ""))
