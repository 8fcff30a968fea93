/*
 * Fixed error with code -9005 and a message from StringTable.
 */
package app.error

import ad.detail.keys.StringTable

class AppError9005 : AppError(-9005, StringTable.decode("", ""))
