/*
 * Base dialog fragment that inflates its view binding by reflection from the subclass's type
 * argument, then styles the window and hands off to initView. onCreateView drops the title bar and
 * inflates. onViewCreated makes the window background transparent, applies the overridable gravity
 * and size, then calls initView. onDestroyView clears the binding so the view can be released.
 */
package com.jaltetro.biz.config_center.component

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

abstract class BaseDialogFragment<V : ViewBinding> : AppCompatDialogFragment() {

    private var _binding: V? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window it throws
     * NullPointerException.
     */
    protected val mBinding get() = _binding!!

    open fun layoutGravity() = Gravity.CENTER

    open fun layoutParamsWidth() = ViewGroup.LayoutParams.MATCH_PARENT

    open fun layoutParamsHeight() = ViewGroup.LayoutParams.MATCH_PARENT

    /**
     * Inflates the binding through the static `inflate` method of the binding class given as type argument.
     */
    @Suppress("UNCHECKED_CAST")
    private fun viewBinding(inflater: LayoutInflater, container: ViewGroup?): V {
        // Requires the concrete class to extend BaseDialogFragment directly with a concrete
        // binding type; an intermediate generic subclass makes this cast or lookup fail.
        val vBClass = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<V>
        val inflate = vBClass.getMethod(
            "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java
        )
        return inflate.invoke(null, inflater, container, false) as V
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Requesting a window feature must happen before content is set, so it comes ahead of
        // inflation.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        _binding = viewBinding(inflater, container)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setGravity(layoutGravity())
        dialog?.window?.setLayout(layoutParamsWidth(), layoutParamsHeight())
        initView(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    abstract fun initView(savedInstanceState: Bundle?)
}
