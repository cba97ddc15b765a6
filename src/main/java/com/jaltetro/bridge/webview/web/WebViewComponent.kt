/*
 * Stacks WebViewContainer views over the activity's content root. show adds a full-size view and
 * pushes it, and dismiss pops the top one. A container that closes itself is removed from wherever
 * it sits in the stack. getTopObjectId and isBack read the same stack, so they only reflect views
 * added through show.
 */
package com.jaltetro.bridge.webview.web

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.jaltetro.lib.webview.WebViewContainer
import java.util.Stack

/**
 * 基于Activity容器
 * view的管理
 */
class WebViewComponent(private val activity: Activity) {
    private val root = activity.findViewById<ViewGroup>(android.R.id.content)
    private val viewStack = Stack<View>()

    /**
     * isRemove is false when the caller has already popped the view, so the stack is not searched
     * for it again.
     */
    private fun detachView(view: View, isRemove: Boolean = true) {
        if (isRemove) {
            viewStack.remove(view)
        }
        root.removeView(view)
    }

    /**
     * 移除当前最后一个页面
     */
    fun dismiss() {
        if (viewStack.isEmpty()) return
        val dismissView = viewStack.pop()
        detachView(dismissView, false)
    }

    /**
     * 获取当前最后一个Container的objectId 即webview的objectId
     */
    fun getTopObjectId(): String? {
        return if (viewStack.isNotEmpty()) {
            (viewStack.peek() as WebViewContainer).objectId
        } else {
            null
        }
    }

    fun isBack(): Boolean{
        return viewStack.isNotEmpty()
    }

    /**
     * 显示view 即容器，支持多弹框
     */
    fun show(view: WebViewContainer) {
        view.setDismissListener {
            // 有多个web弹框的情况下，某个web容器关闭了
            detachView(it)
            true
        }
        root.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        viewStack.push(view)
    }
}
