package notice

import com.sofomob.fcwalk.R
import dialog.PromptDialog

/** The app's notice, opened by the launch that asks for it. */
class NoticeDialog : PromptDialog(R.string.home_notice_text)
