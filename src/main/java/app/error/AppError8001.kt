/*
 * Fixed error with code -8001 and a message from StringTable.
 */
package app.error

import ad.detail.keys.StringTable

class AppError8001 : AppError(-8001, StringTable.decode("", ""))
