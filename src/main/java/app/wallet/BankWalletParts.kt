/*
 * Holds the bank wallet screen's helpers: the tier grid adapter, coin-to-cash formatting, the
 * redemption code dialog and the bank account editor. They read and write TaskState.localManager
 * directly, and BankWalletActivity's onRestart shows a bank edit made here.
 */
package app.wallet

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.ads.interstitial.AppResources
import app.ads.interstitial.ListBindingHolder
import databinding.WithdrawItemBinding
import MidaVio.TaskState

// The bank wallet screen's parts (BankWalletActivity)

typealias LoadingDialog = LoadingDialogFragment

/** Coins as cash: `threshold` coins make one unit. */
fun moneyOf(coins: Number, threshold: Int): String = String.format("%.2f", coins.toDouble() / threshold)

/** The cash tiers in order: those before [pageIndex] are withdrawn (status 1), the one at [pageIndex] is next. */
class WalletItemAdapter : RecyclerView.Adapter<ListBindingHolder<WithdrawItemBinding>>() {
    // The only position whose button can be enabled; BankWalletActivity sets it before pages.
    var pageIndex = 0
    // Starts at 1 so moneyOf does not divide by zero before the activity sets the real threshold.
    var threshold = 1
    var pages: List<WithdrawItem> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = pages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ListBindingHolder(WithdrawItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ListBindingHolder<WithdrawItemBinding>, position: Int) {
        val item = pages[position]
        val binding = holder.binding
        // The amount passes the tier's coins through moneyOf, which formats in the default locale,
        // so 2500 coins at 1000 show 2.50 or 2,50.
        binding.amountText.text = binding.root.context.getString(AppResources.string.withdraw_amount, moneyOf(item.cash, threshold))
        binding.countText.text = binding.root.context.getString(AppResources.string.withdraw_coin, item.cash)
        // Enabled only for the row at pageIndex that is still open (status 0); the button image
        // follows that state.
        binding.withdrawButton.isEnabled = position == pageIndex && item.status == 0
        binding.withdrawButton.setImageResource(
            if (binding.withdrawButton.isEnabled) AppResources.drawable.withdraw_button_enabled else AppResources.drawable.withdraw_button_disabled
        )
    }
}

/** Asks for a redemption code; the local manager keeps the one entered. */
fun BankWalletActivity.showInputAuthCodeDialog() {
    val input = EditText(this)
    // The field starts with the stored code, and OK saves the trimmed text; cancel leaves the
    // stored code unchanged.
    input.setText(TaskState.localManager.authCode)
    AlertDialog.Builder(this)
        .setView(input)
        .setPositiveButton(android.R.string.ok) { _, _ -> TaskState.localManager.authCode = input.text.toString().trim() }
        .setNegativeButton(android.R.string.cancel, null)
        .show()
}

/** Edits the bank code and account number that the bank wallet screen shows. */
class BankEditActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val code = EditText(this).apply { setText(TaskState.localManager.bankCode) }
        val number = EditText(this).apply { setText(TaskState.localManager.bankNumber) }
        val save = Button(this).apply {
            setText(android.R.string.ok)
            setOnClickListener {
                // Both fields are trimmed and saved, then finish returns to BankWalletActivity,
                // whose onRestart shows the new values.
                TaskState.localManager.bankCode = code.text.toString().trim()
                TaskState.localManager.bankNumber = number.text.toString().trim()
                finish()
            }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(code)
            addView(number)
            addView(save)
        })
    }
}
