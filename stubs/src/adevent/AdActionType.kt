// Stand-in for the tracking SDK's ad action types (outside code that can't be had), with the code each is
// reported under.
package adevent

enum class AdActionType(val typeCode: Int) {
    LOAD(1),
    LOADED(2),
    SHOW(3),
    CLICK(4),
    CLOSE(5),
}
