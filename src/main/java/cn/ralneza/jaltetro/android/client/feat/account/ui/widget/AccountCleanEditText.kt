/*
 * Edit text that shows a right-side clear icon while it is focused and non-empty, empties itself
 * when that icon is tapped, and blocks long-press, selection and context-menu actions such as
 * paste. Focus changes and text changes both go through setClearIconVisible. The latest focus is
 * kept in hasFocus, so a text change only shows the icon while the view is focused. An optional
 * LengthListener is called after any edit that leaves the text at exactly listenerLength
 * characters.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import cn.ralneza.jaltetro.android.client.feat.account.ui.R

class AccountCleanEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr), View.OnFocusChangeListener,
    TextWatcher {
    private var mClearDrawable: Drawable? = null           //右侧清除按钮
    private var isHideDeleteBtn = false //是否隐藏删除按钮

    /**
     * This is updated only by onFocusChange, and onTextChanged reads it to decide whether the icon
     * may appear.
     */
    private var hasFocus = false //检测是否有输入焦点

    private var mLengthListener: LengthListener? = null

    /**
     * This is the target length for mLengthListener. It stays 0 until setListenerLength is called,
     * so a listener set alone fires when the text becomes empty.
     */
    private var listenerLength = 0

    init {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            // The styled attributes are read only when XML attributes exist. Without them, there
            // is no clear drawable and the button is not hidden.
            context.obtainStyledAttributes(attrs, R.styleable.AccountCleanEditText).apply {
                mClearDrawable = getDrawable(R.styleable.AccountCleanEditText_cleanDrawable)
                setHideDeleteBtn(getBoolean(R.styleable.AccountCleanEditText_isHideCleanDrawable, false))
                recycle()
            }
        }
        isLongClickable = false
        // Because onCreateActionMode returns false, the selection action mode is never started, so
        // no cut, copy or paste bar appears.
        customSelectionActionModeCallback = object : ActionMode.Callback {
            override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
                return false
            }

            override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
                return false
            }

            override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                return false
            }

            override fun onDestroyActionMode(mode: ActionMode) {}
        }

        // setCompoundDrawables draws using the drawable's own bounds. Without this call, the icon
        // would have zero size and stay invisible.
        mClearDrawable?.setBounds(0, 0, mClearDrawable?.intrinsicWidth ?: 0, mClearDrawable?.intrinsicHeight ?: 0)
        //默认设置隐藏图标
        isLongClickable = false
        setTextIsSelectable(false)
        setClearIconVisible(false)
        onFocusChangeListener = this
        addTextChangedListener(this)
    }

    /**
     * This returns true for every menu id without calling super, so paste, cut and copy items are
     * consumed and do nothing.
     */
    override fun onTextContextMenuItem(id: Int): Boolean {
        // 禁止粘贴功能
        return true
    }

    /**
     * 设置是否隐藏删除按钮
     */
    fun setHideDeleteBtn(hide: Boolean) {
        this.isHideDeleteBtn = hide
    }

    /**
     * 设置删除图片
     */
    private fun setClearIconVisible(visible: Boolean) {
        //是否隐藏删除按钮
        if (isHideDeleteBtn) return
        // The left, top and bottom compound drawables are kept, and only the right slot is
        // swapped. When isHideDeleteBtn is true, the method returns early and the slot is left as
        // it was.
        val right = if (visible) mClearDrawable else null
        setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], right, compoundDrawables[3])
    }

    /**
     * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        this.hasFocus = hasFocus
        if (hasFocus) {
            setClearIconVisible(text!!.isNotEmpty())
        } else {
            setClearIconVisible(false)
        }
    }

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (text == null) return
        if (hasFocus)
            setClearIconVisible(text!!.isNotEmpty())
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun afterTextChanged(s: Editable) {
        if (mLengthListener != null) {
            // The listener runs after every change that leaves the text at exactly listenerLength.
            // For example, with listenerLength 11, it fires when the 11th character is typed, and
            // again on each later edit that ends at 11 characters.
            if (listenerLength == text!!.length) {
                mLengthListener?.call()
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            if (compoundDrawables[2] != null) {
                // This tests whether the tap lands in the horizontal band between the text area's
                // right edge and the right padding, which is where the clear drawable is drawn.
                val isInnerWidth = event.x > width - totalPaddingRight && event.x < width - paddingRight
                val isInnerHeight = event.y > paddingRight && event.y < height - paddingRight
                if (isInnerWidth && isInnerHeight) {
                    // Clearing the text triggers onTextChanged, which hides the icon again because
                    // the text is now empty.
                    setText("")
                }
            }
        }
        // super is always called, so a tap on the icon still gets normal focus and cursor
        // handling.
        return super.onTouchEvent(event)
    }

    public fun setListenerLength(len: Int) {
        this.listenerLength = len
    }

    public fun setLengthListener(listener: LengthListener?) {
        this.mLengthListener = listener
    }

    interface LengthListener {
        fun call()
    }
}
