/*
 * Fixed error with code -9004 and a message from StringTable.
 */
package app.error

import ad.detail.keys.StringTable

class AppError9004 : AppError(-9004, StringTable.decode("", ""))
