package errors

import app.error.AppError

// The ad errors the ad platforms' adapters report; the codes carry on the app.error.AppError7xxx series,
// and a load timeout keeps the 408 that TimeoutAdLoader reports.

class RenderFailError : AppError(-7004, "ad render failed")

class ActivityFinishedError : AppError(-7007, "activity finished before the ad showed")

class AdTimeoutError : AppError(408, "ad load timed out")
