/*
 * Base dialog whose dismissal, whether by code or by the back key, finishes the owning activity.
 * It fills the screen width, wraps its height, uses a transparent window background and ignores
 * touches outside it.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.WindowManager
import com.valrevia.sdk.R

/**
 * 关闭Dialog后，所属的Activity也随之结束。
 */
open class ActivityDialog(open val activity: Activity,
                          private val gravity: Int = Gravity.CENTER) :
        Dialog(activity, R.style.BaseDialog) {

    init {
        setCanceledOnTouchOutside(false)
        setCancelable(true)
        window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
            setGravity(gravity)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT)

        }

        // Subclasses that must not end the activity clear this listener before dismissing.
        setOnDismissListener {
            activity.finish()
        }
    }
}
