/*
 * Adds a loading dialog and an optional error view to BaseActivity. initView hides the error view,
 * routes its clicks to onLoadErrorClick and shows loading at once. Subclasses then call the show
 * and dismiss methods as their data arrives. Subclasses overriding initView need this version to
 * run for the error view to be found.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.base

import android.os.Bundle
import android.view.View
import cn.ralneza.jaltetro.android.client.feat.account.ui.click.setOnSingleClickListener
import cn.ralneza.jaltetro.android.client.feat.account.ui.common.CommonLoadingDialog
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.UIProvider

abstract class BaseLoadingActivity<UI : UIProvider> : BaseActivity<UI>() {

    var loading: CommonLoadingDialog? = null
    var errorView: View? = null

    override fun initView(savedInstanceState: Bundle?) {
        // getErrorId may return null, in which case every error method does nothing.
        uiProvider.getErrorId()?.let {
            errorView = findViewById(it)
        }
        errorView?.visibility = View.GONE
        errorView?.setOnSingleClickListener {
            onLoadErrorClick()
        }
        showLoading()
    }


    fun showLoading() {
        loading?.dismiss()
        // Also dismisses CommonLoadingDialog fragments that the field does not reference, so at
        // most one dialog is left on screen.
        supportFragmentManager.fragments.filterIsInstance<CommonLoadingDialog>().forEach { it.dismiss() }
        loading = CommonLoadingDialog.showLoadingDialog(supportFragmentManager)
    }

    fun disMissLoading() {
        loading?.dismiss()
        loading = null
    }

    fun showLoadError() {
        errorView?.visibility = View.VISIBLE
    }

    fun disMissLoadError() {
        errorView?.visibility = View.GONE
    }

    open fun onLoadErrorClick() {

    }
}
