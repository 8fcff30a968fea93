package help

import com.sofomob.fcwalk.R
import dialog.PromptDialog

/** The home tab's help: how coins, the sign-in and the claim work. */
class HelpDialog : PromptDialog(R.string.sign_in_help_text)
