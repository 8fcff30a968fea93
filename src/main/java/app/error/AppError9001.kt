/*
 * Fixed error with code -9001 and a message from StringTable.
 */
package app.error

import ad.detail.keys.StringTable

class AppError9001 : AppError(-9001, StringTable.decode("", ""))
