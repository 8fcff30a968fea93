/*
 * Shows the account-deletion screen: a list of function items whose taps come back here as numeric
 * codes, and a confirmation dialog whose cancel callback asks the view model to delete the
 * account. The activity collects the view model's deletion result, and when a non-null result
 * arrives it logs an event, logs the user out and restarts the app in a cleared task.
 */
package account.delete

import android.content.Intent
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.browser.BrowserActivity
import app.bmi.AdAnalytics
import app.view.WindowUtils
import databinding.ActivityAccountDeleteBinding
import EvteLin.ToastHelper
import ad.detail.keys.StringTable
import app.ads.interstitial.BaseHintActivity
import account.delete.UserManager

class AccountDeleteActivity : BaseHintActivity(), FunctionCodeListener, CancelListener {

    override val binding: ActivityAccountDeleteBinding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ActivityAccountDeleteBinding.inflate(layoutInflater)
    }

    private val deleteDialog by lazy { CancelConfirmDialog(this) }
    private val functionAdapter by lazy { FunctionAdapter(this, this) }
    private val viewModel: AccountDelViewModel by viewModels()

    override fun getScreenName(): String =
        StringTable.decrypt("", "")

    /**
     * Only codes 2, 3 and 4 do anything: 2 opens the in-app browser, 3 starts an activity by an
     * action built from the package name, and 4 shows the confirmation dialog.
     */
    override fun onFunctionCode(functionCode: Int) {
        when (functionCode) {
            2 -> BrowserActivity.start(this, StringTable.decrypt("", ""))
            3 -> {
                val intent = Intent(packageName + StringTable.decrypt("", ""))
                startActivity(intent)
            }
            4 -> deleteDialog.show(supportFragmentManager, StringTable.decrypt("", ""))
        }
    }

    /**
     * The dialog's cancel callback is the path that starts account deletion.
     */
    override fun onCancel() {
        presenter.deleteAccount()
    }

    override fun initView() {
        WindowUtils.setFullScreen(this, false)
        binding.backButton.setOnClickListener { finish() }
        binding.recyclerView.adapter = functionAdapter
        // The list is filled once with the current value, so later changes to the function list
        // are not shown.
        functionAdapter.updateItems(presenter.functionList.value, true)
        lifecycleScope.launchWhenCreated {
            presenter.deleteResult.collect {
                // Null results are skipped, so logout and restart happen only after a non-null
                // deletion result.
                if (it != null){
                    AdAnalytics.logEvent("", "", ToastHelper)
                    UserManager.logout()
                    // Restart the app from its entry screen in a fresh task
                    val intent = Intent(packageName + StringTable.decrypt("", ""))
                    intent.addCategory(StringTable.decrypt("", ""))
                    // Together with CLEAR_TASK, this removes every existing activity, including
                    // this one, so Back cannot return to screens of the deleted account.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    startActivity(intent)
                }
            }
        }
    }

    override val presenter: AccountDelViewModel
        get() = viewModel

}
