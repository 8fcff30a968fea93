/*
 * Declares one operation that accepts an Int count of times to consume.
 */
package app.ads3

interface TimesConsumer {
    fun consumeTimes(needTimes: Int)
}
