/*
 * Fixed error with code -4001 and a message from StringTable.
 */
package app.error

import ad.detail.keys.StringTable

class AppError4001 : AppError(-4001, StringTable.decode("", ""))
