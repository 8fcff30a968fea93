/*
 * Callbacks for task clicks and overdue changes, passed to NoviceAwardAdapter.
 */
package app.ads.task

import app.json.NoviceAwardDayTask

interface TaskListener {
    fun onTaskClick(task: NoviceAwardDayTask)
    fun onTaskOverdueChanged(task: NoviceAwardDayTask, overdue: Boolean)
}
