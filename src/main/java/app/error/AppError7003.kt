/*
 * Fixed error with code -7003 and a message from StringTable.
 */
package app.error

import ad.detail.keys.StringTable

class AppError7003 : AppError(-7003, StringTable.decode("", ""))
