/*
 * Fixed error with code -8002 and a message from StringTable.
 */
package app.error

import ad.detail.keys.StringTable

class AppError8002 : AppError(-8002, StringTable.decode("", ""))
