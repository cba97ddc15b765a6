/*
 * Material toolbar that draws its title in its own centered, single-line TextView instead of the
 * built-in title. setTitle creates that view on the first non-empty title and removes it again for
 * an empty one. The appearance and color setters cache their values and apply them to the view
 * only when it exists, so either order of calls gives the same styled title.
 */
package com.jaltetro.nativeapp.setting

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.TintTypedArray
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.TextViewCompat

import com.google.android.material.R
import com.google.android.material.appbar.MaterialToolbar

class JoJoToolbar : MaterialToolbar {

    private var _titleText: CharSequence? = null
    private var _titleTextAppearance: Int = 0
    private var _titleTextView: TextView? = null
    private var _titleTextColor: ColorStateList? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, R.attr.toolbarStyle)

    @SuppressLint("RestrictedApi")
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Appearance and color are read again here because property initializers run after the
        // superclass constructor and would reset anything the overridden setters stored during it.
        // The one-argument constructor skips this and keeps the defaults.
        val a = TintTypedArray.obtainStyledAttributes(getContext(), attrs, androidx.appcompat.R.styleable.Toolbar,
            defStyleAttr, 0)
        _titleTextAppearance = a.getResourceId(androidx.appcompat.R.styleable.Toolbar_titleTextAppearance, 0)

        setTitleTextAppearance(context, _titleTextAppearance)

        if (a.hasValue(androidx.appcompat.R.styleable.Toolbar_titleTextColor)) {
            setTitleTextColor(
                a.getColorStateList(
                    androidx.appcompat.R.styleable.Toolbar_titleTextColor
                )
            )
        }
        a.recycle()
    }

    /**
     * Returns the cached title, not the superclass's, since super.setTitle is never called.
     */
    override fun getTitle(): CharSequence? = _titleText

    // 返回标题的TextView
    val titleTextView: TextView?
        get() = _titleTextView

    override fun setTitle(title: CharSequence?) {
        if (!TextUtils.isEmpty(title)) {
            if (_titleTextView == null) {
                val context = getContext()
                // Built lazily with the cached appearance and color, so styling set before the
                // first title still applies.
                _titleTextView = AppCompatTextView(context).apply {
                    setSingleLine()
                    gravity = Gravity.CENTER
                    ellipsize = TextUtils.TruncateAt.END
                    layoutParams = Toolbar.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT
                    ).apply {
                        gravity = Gravity.CENTER
                    }

                    if (_titleTextAppearance != 0) {
                        TextViewCompat.setTextAppearance(this, _titleTextAppearance)
                    }

                    _titleTextColor?.let {
                        setTextColor(it)
                    }
                }
                addView(_titleTextView)
            }
            _titleTextView?.text = title
        } else {
            _titleTextView?.let {
                // Removal happens only when this toolbar is the parent; otherwise the reference is
                // kept and the view is left in place.
                if (it.parent === this) {
                    removeView(it)
                    _titleTextView = null
                }
            }
        }
        _titleText = title
    }

    override fun setTitleTextAppearance(context: Context, resId: Int) {
        _titleTextAppearance = resId
        _titleTextView?.let {
            TextViewCompat.setTextAppearance(it, resId)
        }
    }

    override fun setTitleTextColor(color: Int) {
        setTitleTextColor(ColorStateList.valueOf(color))
    }

    fun setTitleVisible(boolean: Boolean) {
        // INVISIBLE rather than GONE keeps the title's space in the layout; without a title view
        // this does nothing.
        _titleTextView?.visibility = if (boolean) VISIBLE else INVISIBLE
    }

    override fun setTitleTextColor(color: ColorStateList) {
        _titleTextColor = color
        _titleTextView?.setTextColor(color)
    }

}
