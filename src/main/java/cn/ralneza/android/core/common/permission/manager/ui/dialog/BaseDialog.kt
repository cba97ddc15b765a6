/*
 * Shows a two-button dialog with a title and message and reports the user's choice to a callback:
 * true for the right button, false for the left. The companion show builds the dialog from a
 * DisplayContent and adds it to the activity's fragment manager. onViewCreated then binds the
 * texts and click listeners, and onStart dims the screen behind the dialog.
 */
package cn.ralneza.android.core.common.permission.manager.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import cn.ralneza.android.core.common.permission.manager.R

class BaseDialog(private val callback: (Boolean) -> Unit, private val content: DisplayContent) : DialogFragment() {

    /** The system re-creates a shown dialog through this constructor, without its texts or callback. */
    constructor() : this({}, DisplayContent("", "", "", ""))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A re-created copy closes at once: the re-created activity asks again with a dialog of its own.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // With isCancelable false, back presses and outside touches do not close the dialog, so
        // the user can leave it only through one of the two buttons.
        isCancelable = false
        // A transparent window background means only the inflated layout draws a background.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_base, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.dialog_title).text = content.title
        view.findViewById<TextView>(R.id.dialog_content).text = content.content

        view.findViewById<TextView>(R.id.dialog_negative).run {
            text = content.leftButton
            setOnClickListener {
                // Dismissing before invoking the callback means the dialog is already on its way
                // out when the caller reacts to the choice.
                dismiss()
                callback.invoke(false)
            }
        }

        view.findViewById<TextView>(R.id.dialog_positive).run {
            text = content.rightButton
            setOnClickListener {
                dismiss()
                callback.invoke(true)
            }
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            // A dimAmount of 0.4 darkens what lies behind the dialog by 40 percent. It is set in
            // onStart because the dialog's window exists by then.
            val lp = attributes as WindowManager.LayoutParams
            lp.dimAmount = 0.4f
            attributes = lp
        }
    }

    data class DisplayContent(val title: String, val content: String, val leftButton: String, val rightButton: String)

    companion object {
        fun show(activity: FragmentActivity, data: DisplayContent, callback: (Boolean) -> Unit): BaseDialog {
            return BaseDialog(callback, data).apply {
                // DialogFragment.show commits the transaction asynchronously, so the view and its
                // listeners exist only after the fragment manager runs it, not when this method
                // returns.
                show(activity.supportFragmentManager, "")
            }
        }
    }
}
