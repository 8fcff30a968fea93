/*
 * Fixed error with code -9007 and a message from StringTable.
 */
package app.error

import ad.detail.keys.StringTable

class AppError9007 : AppError(-9007, StringTable.decode("", ""))
