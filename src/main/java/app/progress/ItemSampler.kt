/*
 * Holds nine keys and thirty UserProfile entries, all built through lookupKey, plus helpers that
 * randomly pick entries and split an integer amount into random parts. splitAmount does not use
 * the table, and the two pick methods only read items and never change it.
 */
package app.progress

import ad.detail.keys.StringTable.lookupKey
import java.util.Collections
import kotlin.random.Random

object ItemSampler {
    @JvmField
    val stringOne = lookupKey("", "")
    @JvmField
    val stringTwo = lookupKey("", "")
    @JvmField
    val stringThree = lookupKey("", "")
    @JvmField
    val stringFour = lookupKey("", "")
    @JvmField
    val stringFive = lookupKey("", "")
    @JvmField
    val stringSix = lookupKey("", "")
    @JvmField
    val stringSeven = lookupKey("", "")
    @JvmField
    val stringEight = lookupKey("", "")
    @JvmField
    val stringNine = lookupKey("", "")
    @JvmField
    val items = arrayListOf(
        UserProfile(lookupKey("", ""), lookupKey("", "")),
        UserProfile(lookupKey("", ""), lookupKey("", "")),
        UserProfile(lookupKey("", ""), lookupKey("", "")),
        UserProfile(lookupKey("", ""), lookupKey("", "")),
        UserProfile(lookupKey("", ""), lookupKey("", "")),
        UserProfile(lookupKey("", ""), lookupKey("", "")),
        UserProfile(lookupKey("", ""), lookupKey("", "")),
        UserProfile(lookupKey("", ""), lookupKey("", "")),
        UserProfile(lookupKey("", ""), lookupKey("", "")),
        UserProfile(lookupKey("", ""), lookupKey("", "")),
        UserProfile(lookupKey("", ""), lookupKey("", "")),
        UserProfile(lookupKey("", ""), lookupKey("", "")),
        UserProfile(lookupKey("", ""), lookupKey("", "")),
        UserProfile(lookupKey("", ""), lookupKey("", "")),
        UserProfile(lookupKey("", ""), lookupKey("", "")),
        UserProfile(lookupKey("", ""), lookupKey("", "")),
        UserProfile(lookupKey("", ""), lookupKey("", "")),
        UserProfile(lookupKey("", ""), lookupKey("", "")),
        UserProfile(lookupKey("", ""), lookupKey("", "")),
        UserProfile(lookupKey("", ""), lookupKey("", "")),
        UserProfile(lookupKey("", ""), lookupKey("", "")),
        UserProfile(lookupKey("", ""), lookupKey("", "")),
        UserProfile(lookupKey("", ""), lookupKey("", "")),
        UserProfile(lookupKey("", ""), lookupKey("", "")),
        UserProfile(lookupKey("", ""), lookupKey("", "")),
        UserProfile(lookupKey("", ""), lookupKey("", "")),
        UserProfile(lookupKey("", ""), lookupKey("", "")),
        UserProfile(lookupKey("", ""), lookupKey("", "")),
        UserProfile(lookupKey("", ""), lookupKey("", "")),
        UserProfile(lookupKey("", ""), lookupKey("", ""))
    )
    /**
     * Declared as a compile-time constant of 60000 milliseconds, which is sixty seconds.
     */
    const val timeoutMillis: Long = 60000

    // 金额拆分
    fun splitAmount(total_int: Int, amount: Long): ArrayList<Long> {
        // The parameter is copied into a local var so that each draw can be subtracted from the
        // amount still left.
        var amount = amount
        val arr = ArrayList<Long>()
        var total = total_int
        // Every part must be at least 1, so an amount smaller than the part count, or a count
        // below 1, returns an empty list.
        if (amount < total || total < 1) {
            return arr
        }
        val rewardEveryPer = LongArray(total)
        val len = total - 1
        //随机生成金额
        for (x in 0 until len) {
            // Draws uniformly from 1 to twice the integer average of what remains, minus one, so
            // each draw averages that share; for example, amount 10 over 3 parts gives an average
            // of 3 and a draw in 1..5.
            rewardEveryPer[x] = Random.nextLong((amount / total * 2) - 1) + 1
            amount -= rewardEveryPer[x]
            total--
        }
        //最后一个为剩余的值
        rewardEveryPer[len] = amount

        // 转换为ArrayList列表
        arr.addAll(rewardEveryPer.toTypedArray())
        //随机排序
        Collections.shuffle(arr)
        return arr
    }


    fun pickRandomItem(): UserProfile {
        // The upper bound is exclusive, so every index of items can be drawn.
        val index=Random.nextInt(0, items.size)
        return items[index]
    }

    fun pickRandomItems(count: Int): ArrayList<UserProfile> {
        val arr = ArrayList<UserProfile>()
        // shuffled returns a new list, so items keeps its order, and a count above thirty returns
        // every entry.
        arr.addAll(items.shuffled().take(count))
        return arr
    }



}
