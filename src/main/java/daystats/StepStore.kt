package daystats

import app.sync.SyncScheduler
import datetime.truncateToDay
import repository.StepRepository

/** The steps the service starts from: today's, as last saved. */
object StepStore {
    fun loadSteps(): Int = StepRepository.instance.load(SyncScheduler.getServerTimeMillis().truncateToDay())
}
