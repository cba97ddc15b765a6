/*
 * Shows a list of national calling codes, lets the user pick one, and returns the pick to the
 * calling screen as an activity result. initView reads the current code, wires the close button
 * and builds the adapter before loading data. The list comes from NationalCodeCache when it is
 * fresh, otherwise from AccountCoreManager behind a loading dialog, and a successful fetch is
 * written back to the cache.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.activity.area

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationCallBack
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationError
import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.NationalCodeInfo
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.AccountManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.area.adapter.NationalCodeAdapter
import cn.ralneza.jaltetro.android.client.feat.account.ui.base.BaseActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.click.setOnSingleClickListener
import cn.ralneza.jaltetro.android.client.feat.account.ui.common.CommonLoadingDialog
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.area.NationalCodeProvider

/**
 * 国际区号
 */
class NationalCodeActivity : BaseActivity<NationalCodeProvider>() {

    companion object {
        private const val EXTRA_NATIONAL_CODE = "EXTRA_NATIONAL_CODE"

        /**
         * The caller gets the outcome in onActivityResult under requestCode: RESULT_OK with the
         * chosen NationalCodeInfo under the extra key "data", or RESULT_CANCELED.
         */
        fun start(activity: BaseActivity<*>, nationalCode: String, requestCode: Int) {
            val intent = Intent(activity, NationalCodeActivity::class.java)
            intent.putExtra(EXTRA_NATIONAL_CODE, nationalCode)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * 返回按钮
     */
    private lateinit var btnNavBlack: View
    private lateinit var rvNationalCode: RecyclerView
    private lateinit var mAdapter: NationalCodeAdapter

    /**
     * The adapter compares this value with each row to mark the current choice, so it must be set
     * before initRv builds the adapter.
     */
    private lateinit var selNationalCode: String

    private lateinit var loading: CommonLoadingDialog

    override fun getPageName(): String {
        return ""
    }

    override fun needPageSensor(): Boolean {
        return false
    }

    override fun createUIProvider(): NationalCodeProvider {
        return AccountManager.me.accountUiConfig.nationalCodeProvider
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Falls back to "86" when the intent carries no code.
        selNationalCode = intent.getStringExtra(EXTRA_NATIONAL_CODE) ?: "86"
        btnNavBlack = findViewById(uiProvider.navCloseButtonId)
        rvNationalCode = findViewById(uiProvider.recyclerViewId)

        // Order matters: initRv reads selNationalCode and creates mAdapter, and a cache hit in
        // requestNationalCode fills mAdapter at once, so changing the order would touch an
        // uninitialized lateinit property.
        initListener()
        initRv()
        requestNationalCode()
    }

    private fun initListener() {
        btnNavBlack.setOnSingleClickListener {
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    private fun initRv() {
        mAdapter = NationalCodeAdapter(this, selNationalCode)
        rvNationalCode.adapter = mAdapter
        mAdapter.onItemClickListener = { nationalInfo ->
            setResult(RESULT_OK, Intent().apply {
                putExtra("data", nationalInfo)
            })
            finish()
        }
    }

    /**
     * 请求国际区号列表
     */
    private fun requestNationalCode() {
        val cache = NationalCodeCache.getCache()
        if (cache != null) {
            updateNationalCodeInfo(cache)
        } else {
            // loading is assigned only on this branch and dismissed only by these callbacks, so a
            // cache hit never shows or touches the dialog.
            loading = CommonLoadingDialog.showLoadingDialog(
                supportFragmentManager
            )
            AccountCoreManager.me
                .requestNationalCodes(object : OperationCallBack<List<NationalCodeInfo>>(this) {
                    // On failure the adapter keeps its empty list and nothing is cached.
                    override fun onOperateFailed(error: OperationError) {
                        loading.dismiss()
                    }

                    override fun onOperateSucceed(data: List<NationalCodeInfo>) {
                        loading.dismiss()
                        // Caching before display lets the next opening within five minutes skip
                        // both the dialog and the request.
                        NationalCodeCache.cache(data)
                        updateNationalCodeInfo(data)
                    }
                })
        }
    }

    /**
     * 更新国际区号列表
     */
    private fun updateNationalCodeInfo(list: List<NationalCodeInfo>) {
        mAdapter.setNewData(list)
    }

}
