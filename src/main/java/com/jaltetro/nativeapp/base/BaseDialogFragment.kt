package com.jaltetro.nativeapp.base

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding

/**
 * Dialog fragment base of the app: the subclass inflates its binding, sets up its views in
 * initView, and may size the window.
 */
abstract class BaseDialogFragment<V : ViewBinding> : DialogFragment() {

    private var _binding: V? = null

    /**
     * Valid from onCreateView until the view is destroyed.
     */
    protected val mBinding: V get() = _binding!!

    /**
     * Runs each time the dialog is dismissed.
     */
    var onDismissListener: (() -> Unit)? = null

    abstract fun viewBinding(inflater: LayoutInflater, container: ViewGroup?): V

    abstract fun initView(view: View)

    open fun layoutParamsWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    open fun layoutParamsHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The no-title feature has to be requested before the dialog's content is set.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        _binding = viewBinding(inflater, container)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setLayout(layoutParamsWidth(), layoutParamsHeight())
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.invoke()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
