// Stand-in: the tracking SDK's adevent.AdActionType under the other name the code imports it by.
package actions

typealias AdActionType = adevent.AdActionType
