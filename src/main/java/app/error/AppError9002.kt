/*
 * Fixed error with code -9002 and a message from StringTable.
 */
package app.error

import ad.detail.keys.StringTable

class AppError9002 : AppError(-9002, StringTable.decode("", ""))
