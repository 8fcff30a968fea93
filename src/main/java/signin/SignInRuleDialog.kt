package signin

import com.sofomob.fcwalk.R
import dialog.PromptDialog

/** The sign-in rules. */
class SignInRuleDialog : PromptDialog(R.string.sign_in_rule_text)
