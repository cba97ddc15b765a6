/*
 * Shows the account-management screen: it fetches grouped account items from AccountCoreManager,
 * inflates one row per item into a vertical container, and sends row taps to the matching bind,
 * change or unbind screen. initView reads the launch configuration, binds views through the UI
 * provider and then calls loadData. On failure the load-error state is shown, and onLoadErrorClick
 * clears the rows and loads again. The log-off entry stays hidden until a load succeeds.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.activity.account

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.AccountResultCode
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationCallBack
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationError
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.Status
import cn.ralneza.jaltetro.android.client.feat.account.core.log.AccountLogger
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.AccountManagerItem
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.AccountManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.R
import cn.ralneza.jaltetro.android.client.feat.account.ui.base.BaseLoadingActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.click.setOnSingleClickListener
import cn.ralneza.jaltetro.android.client.feat.account.ui.configuration.AccountConfiguration
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.account.AccountManagerProvider
import cn.ralneza.jaltetro.android.client.feat.account.ui.resultnotify.ResultNotify
import cn.ralneza.jaltetro.android.client.feat.account.ui.utils.AccountConfigurationParseUtils
import cn.ralneza.jaltetro.android.client.feat.account.ui.widget.AccountManagerDialog

class AccountManagerActivity : BaseLoadingActivity<AccountManagerProvider>() {

    /**
     * Set in initView from the launching intent. Its isClose flag decides the close button's
     * visibility, and it is handed to every bind and unbind screen opened from jumpByItem.
     */
    private lateinit var bindConfiguration: AccountConfiguration

    /**
     * Every row of every group is appended here in load order. Only onLoadErrorClick clears it.
     */
    private lateinit var linearLayout: LinearLayout

    /**
     * 关闭按钮。
     */
    private lateinit var btnNavClose: View

    /**
     * Log-off entry. It is visible only after the list has loaded successfully.
     */
    private lateinit var tvLogOff: View

    override fun getPageName(): String = "SDK-账号管理"

    override fun needPageSensor(): Boolean {
        return true
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Must be parsed before the close button is set up below, because the button's visibility
        // reads it, and before any row tap can reach jumpByItem.
        bindConfiguration = AccountConfigurationParseUtils.getAccountConfigurationFromIntent(getPageName(), intent)
        linearLayout = findViewById(uiProvider.linearLayoutId)
        btnNavClose = findViewById(uiProvider.navCloseButtonId)
        tvLogOff = findViewById(uiProvider.logOffId)
        // INVISIBLE rather than GONE, so the entry keeps its layout space but cannot be tapped
        // before the account data is known.
        tvLogOff.visibility = View.INVISIBLE
        tvLogOff.setOnSingleClickListener {
            pageSensor?.elementClick("注销账号")
            AccountManager.me.showLogoffActivity(this)
        }

        btnNavClose.visibility = if (bindConfiguration.isClose) View.VISIBLE else View.GONE
        btnNavClose.setOnSingleClickListener {
            // Closing behaves exactly like the back key.
            onBackPressed()
        }

        // Called last, so every view the callbacks touch is already bound.
        loadData()
    }

    override fun onLoadErrorClick() {
        // Rows are only ever appended, so clearing first keeps a retry from showing duplicate
        // rows.
        linearLayout.removeAllViews()
        disMissLoadError()
        showLoading()
        loadData()
    }

    private fun loadData() {
        // The result is a list of groups, and each group is a list of items. Each group is
        // rendered in order as a visually separate block.
        AccountCoreManager.me.accountManager(object : OperationCallBack<List<List<AccountManagerItem>>>(this) {
            override fun onOperateFailed(error: OperationError) {
                AccountLogger.i(":账号管理页", "账号管理列表数据 $error")
                disMissLoading()
                // A token error also ends the current flow through ResultNotify with
                // Status.TokenError. The load-error state below is still shown.
                if(error.isTokenError()){
                    ResultNotify.getInstance().flowFinish(AccountResultCode(flow = AccountManager.me.currentMyFlow, status = Status.TokenError))
                }
                tvLogOff.visibility = View.INVISIBLE
                showLoadError()
            }

            // Hides both the loading and the error states, renders the rows, and only then reveals
            // log-off.
            override fun onOperateSucceed(data: List<List<AccountManagerItem>>) {
                AccountLogger.i(":账号管理页", "账号管理列表数据 $data")
                disMissLoading()
                disMissLoadError()
                data.forEach { list ->
                    handleAccountGroupItem(list, linearLayout)
                }
                tvLogOff.visibility = View.VISIBLE
            }
        })
    }

    /**
     * Renders one group. The first row gets a top margin that separates it from the previous
     * group, and the last row hides its divider. For a group of 3 items, index 0 gets the margin,
     * indexes 0 and 1 show the line, and index 2 hides it.
     */
    private fun handleAccountGroupItem(itemList: List<AccountManagerItem>, rootLayout: LinearLayout) {
        itemList.forEachIndexed { index, item ->
            val childView = layoutInflater.inflate(R.layout.account_item_account_manager, rootLayout, false)
            if (index == 0) {
                val marginLayoutParams = childView.layoutParams as ViewGroup.MarginLayoutParams
                marginLayoutParams.topMargin = resources.getDimensionPixelSize(R.dimen.base_sw_dp_20)
                childView.layoutParams = marginLayoutParams
            }
            val viewLine = childView.findViewById<View>(R.id.view_line)
            viewLine.visibility = if (index == itemList.size - 1) View.GONE else View.VISIBLE
            childView.setOnSingleClickListener {
                hanItemClick(item)
            }

            // No icon is loaded when no image loader is configured. A null icon URL is passed as
            // an empty string.
            AccountManager.me.imageLoader?.loadImage(childView.findViewById(R.id.imageIcon), item.icon ?: "")

            val tvTitle = childView.findViewById<TextView>(R.id.tv_title)
            tvTitle.text = item.text ?: ""

            val tvSubTitle = childView.findViewById<TextView>(R.id.tv_sub_title)
            // The subtitle is removed from the layout when desc is null or empty, so the title
            // does not leave a blank line below it.
            item.desc.let {
                if (it.isNullOrEmpty()) {
                    tvSubTitle.visibility = View.GONE
                } else {
                    tvSubTitle.visibility = View.VISIBLE
                    tvSubTitle.text = it
                }
            }

            val tvCredential = childView.findViewById<TextView>(R.id.tv_credential)

            tvCredential.text = item.operateText ?: ""

            linearLayout.addView(childView)
        }
    }

    /**
     * When canOperate is false or null, a dialog is shown first, and its button jumps using the
     * dialog's own credential and operate types rather than the item's. Only canOperate == true
     * jumps directly.
     */
    private fun hanItemClick(item: AccountManagerItem) {
        AccountLogger.i(":账号管理页", "列表点击  $item  ")
        if (item.canOperate != true) {
            AccountManagerDialog.showDialog(this, item, object : AccountManagerDialog.BtnClickListener {
                override fun onDialogBtnClick(item: AccountManagerItem) {
                    jumpByItem(item.dialog?.credentialType, item.dialog?.operateType)
                }
            })
        } else {
            jumpByItem(item.credentialType, item.operateType)
        }
    }

    /**
     * 凭证类型：1 手机号，2 微信，7 华为；操作类型：1 更换，2 绑定，3 解绑。
     */
    private fun jumpByItem(credentialType: Int?, operateType: Int?) {
        // Any combination not matched below does nothing. For example, credentialType 7 with
        // operateType 1 opens no screen. Every screen that is opened receives
        // AccountManager.me.originResultCallBack.
        when (credentialType) {
            1 -> {
                when (operateType) {
                    2 -> {
                        // Phone binding is the only target that takes an extra argument, and it is
                        // passed as null here.
                        AccountManager.me.showPhoneBindActivity(
                            this,
                            bindConfiguration,
                            null,
                            AccountManager.me.originResultCallBack
                        )
                    }
                    1 -> {
                        AccountManager.me.showChangePhoneActivity(this, AccountManager.me.originResultCallBack)
                    }
                    3 -> {
                        AccountManager.me.showPhoneUnbindActivity(
                            this,
                            bindConfiguration,
                            AccountManager.me.originResultCallBack
                        )
                    }
                }
            }
            2 -> {
                when (operateType) {
                    2 -> {
                        AccountManager.me.showWeChatBindActivity(
                            this,
                            bindConfiguration,
                            AccountManager.me.originResultCallBack
                        )
                    }
                    1 -> {
                        AccountManager.me.showChangeWechatActivity(this, AccountManager.me.originResultCallBack)
                    }
                    3 -> {
                        AccountManager.me.showWeChatUnbindActivity(
                            this,
                            bindConfiguration,
                            AccountManager.me.originResultCallBack
                        )
                    }
                }
            }
            7 -> {
                when (operateType) {
                    2 -> {
                        AccountManager.me.showHwBindActivity(
                            this,
                            bindConfiguration,
                            AccountManager.me.originResultCallBack
                        )
                    }
                    3 -> {
                        AccountManager.me.showHwUnbindActivity(
                            this,
                            bindConfiguration,
                            AccountManager.me.originResultCallBack
                        )
                    }
                }
            }
        }
    }

    /**
     * The provider supplies the layout view ids that initView looks up.
     */
    override fun createUIProvider(): AccountManagerProvider = AccountManager.me.accountUiConfig.accountManagerProvider

    companion object {
        /**
         * 启动AccountManagerActivity
         * @param activity 宿主activity
         * @param bindConfiguration 自定义配置
         */
        fun startActivityFor(activity: Activity, bindConfiguration: AccountConfiguration) {
            val intent = Intent(activity, AccountManagerActivity::class.java)
            // The configuration travels under the EXTRA_LOGIN_CONFIG key, and the activity is
            // started for a result with request code 1300.
            intent.putExtra("EXTRA_LOGIN_CONFIG", bindConfiguration)
            activity.startActivityForResult(intent, 1300)
        }
    }
}
