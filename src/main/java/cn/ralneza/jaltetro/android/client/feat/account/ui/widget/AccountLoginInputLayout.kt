/*
 * Login input row inflated from a layout: a left label, an AccountCleanEditText and an optional
 * right text, configured from XML attributes. Attributes set the label text, whether the right
 * text is shown, a down arrow beside the label, the hint, a length filter and whether a length
 * listener may be attached. The maxLength read from XML is kept, so setLengthListener can later
 * make the edit text call the listener when input reaches that length. changeGetCodeText toggles
 * the right text's enabled state and colour.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.widget

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import cn.ralneza.jaltetro.android.client.feat.account.ui.R
import cn.ralneza.jaltetro.android.client.feat.account.ui.utils.dp2px

/**
 * @desc 登录界面的组件
 */
class AccountLoginInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private var llyInputLayout: LinearLayout? = null

    var tvLeft: TextView? = null
    var jojoCleanEditText: AccountCleanEditText? = null
    var tvRight: TextView? = null
    var isShowDownArrow = false //默认不展示

    private var inputViewLine: View? = null         //输入框下面的线
    /**
     * This is set only from XML. When it is false, setLengthListener ignores every listener.
     */
    private var openLengthListener = false
    /**
     * The value -1 means no length was given in XML. In that case no filter is installed here, and
     * setLengthListener does nothing.
     */
    private var maxLength = -1

    init {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // Because this view is passed as root, the inflated children are attached to it, and the
        // lookups below search that hierarchy.
        val rootView = View.inflate(context, R.layout.account_layout_login_input, this)
        tvLeft = rootView.findViewById<TextView>(R.id.tvLeft)
        jojoCleanEditText = rootView.findViewById<AccountCleanEditText>(R.id.mJojoCleanEditText)
        tvRight = rootView.findViewById<TextView>(R.id.tvRight)
        llyInputLayout = rootView.findViewById<LinearLayout>(R.id.llyLayoutInput)
        inputViewLine = rootView.findViewById<View>(R.id.inputViewLine)
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AccountLoginInputLayout)

            val leftText = typedArray.getString(R.styleable.AccountLoginInputLayout_leftText)
            tvLeft?.text = leftText

            val showRightText = typedArray.getBoolean(R.styleable.AccountLoginInputLayout_showRightText, false)
            if (showRightText) {
                val rightText = typedArray.getString(R.styleable.AccountLoginInputLayout_rightText)
                tvRight?.text = rightText
                tvRight?.visibility = View.VISIBLE
            } else {
                tvRight?.visibility = View.GONE
            }
            // The bounds are set from the minimum size, because setCompoundDrawables draws using
            // the drawable's bounds.
            val valueDrawable = ResourcesCompat.getDrawable(resources, R.drawable.account_login_down_arrow, null)
            valueDrawable?.setBounds(0, 0, valueDrawable.minimumWidth, valueDrawable.minimumHeight)
            isShowDownArrow = typedArray.getBoolean(R.styleable.AccountLoginInputLayout_showDownArrow, false)
            tvLeft?.let {
                // The arrow is attached only when showDownArrow is true. Otherwise all of the
                // label's compound drawables are cleared.
                if (isShowDownArrow)  {//|如果展示
                    it.apply {
                        compoundDrawablePadding = dp2px(4f)
                        setCompoundDrawables(null, null, valueDrawable, null)
                    }
                } else {
                    it.setCompoundDrawables(null, null, null, null)
                }
            }
            jojoCleanEditText?.apply {

                val hintText = typedArray.getString(R.styleable.AccountLoginInputLayout_android_hint)
                // This is the edit text's hint, taken from android:hint on this layout.
                jojoCleanEditText?.hint = hintText

                maxLength = typedArray.getInteger(R.styleable.AccountLoginInputLayout_android_maxLength, -1)
                if (maxLength != -1) {
                    // Assigning filters replaces any filters the edit text already had with this
                    // single length limit.
                    filters = arrayOf<InputFilter>(
                        InputFilter.LengthFilter(maxLength)
                    )
                }

                openLengthListener = typedArray.getBoolean(R.styleable.AccountLoginInputLayout_openLengthListener, false)

            }
            // The typed array is recycled only after all attributes have been read, including
            // those inside the apply block.
            typedArray.recycle()
        }
    }

    /**
     * 修改获取验证码的颜色
     */
    fun changeGetCodeText(canGetCode: Boolean) {
        tvRight?.let {
            // Disabling the view also blocks clicks on it. The colour change mirrors the enabled
            // state.
            it.isEnabled = canGetCode
            if (canGetCode) {
                it.setTextColor(ResourcesCompat.getColor(resources, R.color.account_get_code_enable_text_color, null))
            } else {
                it.setTextColor(ResourcesCompat.getColor(resources, R.color.account_get_code_disable_text_color, null))
            }
            // 更新这个布局
            requestLayout()
        }
    }

    /**
     * This replaces the edit text's filters but does not update the maxLength field, so
     * setLengthListener still uses the value read from XML.
     */
    fun setEditTextMaxLength(maxLength: Int) {
        jojoCleanEditText?.apply {
            filters = arrayOf<InputFilter>(
                InputFilter.LengthFilter(maxLength)
            )
        }
    }

    fun setLengthListener(listener: AccountCleanEditText.LengthListener?) {
        // The listener is wired only if openLengthListener was set in XML and maxLength is not -1.
        // For example, with maxLength 11, the listener is called when the text reaches 11
        // characters. A null listener is ignored, so this method cannot remove a listener that was
        // set earlier.
        if (openLengthListener) {
            listener?.let {
                if (maxLength == -1) {
                    return
                }
                jojoCleanEditText?.setListenerLength(maxLength)
                jojoCleanEditText?.setLengthListener(it)
            }
        }
    }
}
