/*
 * Room entity for one withdraw option row in table withdraw_item_2. It holds the cash amount, the
 * displayed amount, an optional flag, a weight, a required view count and four boolean flags, plus
 * a status that is not persisted.
 */
package app.wallet

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "withdraw_item_2")
data class WithdrawItem(
    @PrimaryKey(autoGenerate = true) @JvmField val id: Int,
    @ColumnInfo(name = "cash") @JvmField val cash: Int,
    @ColumnInfo(name = "cash_visible") @JvmField val cashVisible: Int,
    @ColumnInfo(name = "flag") @JvmField val flag: String?,
    @ColumnInfo(name = "weight") @JvmField val weight: Int,
    @ColumnInfo(name = "need_view_count") @JvmField val needViewCount: Int,
    @ColumnInfo(name = "novice") @JvmField val novice: Boolean,
    @ColumnInfo(name = "huge") @JvmField val huge: Boolean,
    @ColumnInfo(name = "mirage") @JvmField val mirage: Boolean,
    @ColumnInfo(name = "fake_novice") @JvmField val fakeNovice: Boolean
) {
    // The flags under the names their callers use
    @JvmField val visible = novice
    val isHuge get() = huge
    val isFakeNovice get() = fakeNovice
    /**
     * redeemed reads the same huge column as isHuge, so the two always agree.
     */
    val redeemed get() = huge
    /**
     * flagValue mirrors the fakeNovice boolean, not the flag string column.
     */
    val flagValue get() = fakeNovice

    // The bank wallet's tiers: 1 once withdrawn (not stored)
    @Ignore var status = 0
}
