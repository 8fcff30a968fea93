package time

import app.sync.SyncScheduler

// The server clock (SyncScheduler) under the names some callers use
typealias ServerClock = SyncScheduler.Clock
typealias ServerTime = SyncScheduler.Clock
