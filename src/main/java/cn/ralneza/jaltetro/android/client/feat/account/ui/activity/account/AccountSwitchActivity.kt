/*
 * Shows the accounts linked to the current user and lets the user switch to one, remove one, or
 * log in with another account and link it. The list comes from AccountCoreManager, is marked with
 * the current mode, and is diffed into AccountSwitchAdapter. The manager button toggles every item
 * between switch mode and remove mode. A successful switch or link saves the returned user JSON
 * through AccountSwitchStorage, reports it through notifyChangeLoginUser, and reloads the list
 * without a new spinner. The caller's binder callback is read in onCreate and set to null after
 * each notification, so later paths report nothing. A login result that arrives while the page is
 * not resumed is parked and replayed in onResume.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.activity.account

import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.UserRelativeAccountItem.Companion.isLoginItem
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.manager.LoginAuthSaveUserInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.AccountResultCode
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.AccountResultCodeBinderCallback
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.CredentialType
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.MyFlow
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperateType
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationCallBack
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationError
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.Status
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.AccountSwitchStorage
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.UserPackInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.UserRelativeAccountItem
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.provider.UserInfoProviderProtocol
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.AccountManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.R
import cn.ralneza.jaltetro.android.client.feat.account.ui.adapter.AccountSwitchAdapter
import cn.ralneza.jaltetro.android.client.feat.account.ui.base.BaseLoadingActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.click.setOnSingleClickListener
import cn.ralneza.jaltetro.android.client.feat.account.ui.configuration.AccountConfiguration
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.account.AccountSwitchProvider
import cn.ralneza.jaltetro.android.client.feat.account.ui.utils.AccountConfigurationParseUtils

import com.google.gson.Gson

class AccountSwitchActivity : BaseLoadingActivity<AccountSwitchProvider>() {
  private val tag = AccountSwitchActivity::class.java.simpleName

  private lateinit var btnNavClose: View
  private lateinit var btnManager: TextView
  private lateinit var btnLoginOther: View
  private lateinit var recyclerView: RecyclerView
  private lateinit var adapter: AccountSwitchAdapter
  private lateinit var bindConfiguration: AccountConfiguration

  private lateinit var managerTipsView: View

  /**
   * Holds the lambda registered by lunchLogin; each launch replaces the previous one.
   */
  private var listener = AccountResultCallback()

  /**
   * Set only in onCreate from the intent's binder; every path that notifies it clears it right
   * afterwards.
   */
  private var callback: AccountResultCodeBinderCallback? = null
  /**
   * Only read and reset in onResume here; when true and no result is pending, onResume reloads the
   * list.
   */
  private var refreshListWhenResume = false
  /**
   * True from onResume until onPause or onStop; addUserRelative defers its work while this is
   * false.
   */
  private var resume = false
  /**
   * A login result received while paused; onResume replays it through addUserRelative and then
   * clears it.
   */
  private var addRelativeResultCode: AccountResultCode? = null

  companion object {

    /**
     * The key is the package name plus a fixed suffix and must match the key startActivity writes;
     * a missing extra or a binder of another type yields null.
     */
    fun Activity.parseBinderCallback(): AccountResultCodeBinderCallback? {
      return intent?.extras?.getBinder(packageName + "BINDER_CALL_BACK")
        as? AccountResultCodeBinderCallback
    }

    /**
     * The configuration goes in as an intent extra and the callback as a binder in a merged
     * bundle; a null callback is stored as null, so parseBinderCallback returns null.
     */
    fun startActivity(
      activity: Activity,
      bindConfiguration: AccountConfiguration,
      callback: AccountResultCodeBinderCallback?
    ) {
      val intent = Intent(
        activity,
        AccountSwitchActivity::class.java
      )
      val bundle = Bundle()
      intent.putExtra("EXTRA_LOGIN_CONFIG", bindConfiguration)
      bundle.putBinder(activity.packageName + "BINDER_CALL_BACK", callback)
      intent.putExtras(bundle)
      activity.startActivity(intent)
    }

  }

  override fun createUIProvider(): AccountSwitchProvider {
    return AccountManager.me.accountUiConfig.accountSwitchProvider
  }

  override fun initView(bundle: Bundle?) {
    super.initView(bundle)
    // Must run before the view setup below, which reads isClose, and before loadData and any login
    // launch, which use this configuration.
    bindConfiguration =
      AccountConfigurationParseUtils.getAccountConfigurationFromIntent(getPageName(), intent)
    btnNavClose = findViewById(uiProvider.navCloseButtonId)
    btnManager = findViewById(uiProvider.managerButtonId)
    btnLoginOther = findViewById(uiProvider.addOtherAccountId)
    recyclerView = findViewById(uiProvider.listRecyclerViewId)
    managerTipsView = findViewById(uiProvider.tipsTextId)
    // The first lambda receives an item to switch to and the second an item to remove; both also
    // record a click on pageSensor when it is present.
    adapter = AccountSwitchAdapter(uiProvider.itemProvider(), {
      switchLoginUser(it)
      pageSensor?.elementClick("账号登录")
    }, {
      removeAccountRelative(it)
      pageSensor?.elementClick("移除")
    })
    recyclerView.adapter = adapter
    btnNavClose.visibility = if (bindConfiguration.isClose) View.VISIBLE else View.GONE
    btnNavClose.setOnSingleClickListener { onBackPressed() }
    // Toggles the mode on copies of the current items. In switch mode, a press sets the tag to
    // true, shows the cancel text, sets every loginStatus to false, hides the add button and shows
    // the tips. A second press reverses each step.
    btnManager.setOnSingleClickListener {
    pageSensor?.elementClick("管理")
      val newData = copyListItemData(adapter.listData)
      if (isPageInLogin()) {
        btnManager.setTag(btnManager.id, true)
        btnManager.text = getString(R.string.account_switch_manager_cancel_text)
        newData.forEach { it.loginStatus = false }
        btnLoginOther.visibility = View.GONE
        managerTipsView.visibility = View.VISIBLE
      } else {
        btnManager.setTag(btnManager.id, false)
        btnManager.text = getString(R.string.account_switch_manager_text)
        newData.forEach { it.loginStatus = true }
        managerTipsView.visibility = View.GONE
        btnLoginOther.visibility = View.VISIBLE
      }
      adapter.listData = newData
      // Every row is rebound because loginStatus changed on all items, not on a diffed subset.
      adapter.notifyDataSetChanged()
    }
    btnLoginOther.setOnSingleClickListener {
      pageSensor?.elementClick("添加")
      loginAndAddAccountRelative()
    }
    // The first load shows the spinner. Later reloads after an operation pass false, because that
    // operation already showed it.
    loadData()
  }

  /**
   * Reports TokenError to the caller once, drops the callback, and closes the page.
   */
  private fun tokenErrorLogin() {
    callback?.notifyResult(AccountResultCode(MyFlow.AccountSwitch, status = Status.TokenError), reCallCode = true)
    callback = null
    finish()
  }

  // The manager button's tag is true while the list is in manage (remove) mode
  private fun isPageInLogin(): Boolean {
    val isManagerPage = btnManager.getTag(btnManager.id) as? Boolean
    return if (isManagerPage == true) {
      false
    } else {
      true
    }
  }

  /**
   * Parses the login JSON, or "{}" when it is null, into UserPackInfo and links the account with
   * its auth token, which may be null. On a true result, the spinner stays up until
   * loadData(false) dismisses it. On false, the spinner is dismissed and nothing else happens.
   */
  private fun addUserRelative(resultCode: AccountResultCode) {
    if (!resume) {
      addRelativeResultCode = resultCode
      return
    }
    val userInfo = resultCode.userInfo ?: "{}"
    val userPackInfo = Gson().fromJson(userInfo, UserPackInfo::class.java)
    showLoading()
    AccountCoreManager.me.addUserRelative(
      userPackInfo?.authInfo?.authToken,
      object : OperationCallBack<Boolean>(this) {
        override fun onOperateSucceed(t: Boolean) {
          if (t) {
            AccountSwitchStorage.saveRelativeUserInfo(userInfo)
            notifyChangeLoginUser(resultCode)
            loadData(false)
          } else {
            disMissLoading()
          }
        }

        override fun onOperateFailed(error: OperationError) {
          disMissLoading()
          if (error.isTokenError()) {
            tokenErrorLogin()
          }
        }
      })
  }

  /**
   * A null list gives an empty result. Each item is copied, so later changes to loginStatus do not
   * touch the adapter's current objects.
   */
  private fun copyListItemData(
    listItemData: List<UserRelativeAccountItem>?
  ): MutableList<UserRelativeAccountItem> {
    val newData = mutableListOf<UserRelativeAccountItem>()
    listItemData?.forEach {
      newData.add(it.copy())
    }
    return newData
  }

  /**
   * Items match by userId and are equal by full equality. For example, old [1, 2] and new [2, 3]
   * give a removal of 1 and an insertion of 3, and 2 is rebound only if it changed. The list is
   * assigned before dispatch, so the adapter binds from the new data.
   */
  private fun handleAccountGroupItem(list: List<UserRelativeAccountItem>) {
    val oldData = adapter.listData
     DiffUtil.calculateDiff(object : DiffUtil.Callback() {
      override fun getOldListSize(): Int {
        return oldData.size
      }

      override fun getNewListSize(): Int {
        return list.size
      }

      override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldData[oldItemPosition].userId == list[newItemPosition].userId
      }

      override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldData[oldItemPosition] == list[newItemPosition]
      }
    }).let {
       adapter.listData = list
      it.dispatchUpdatesTo(adapter)
    }
  }

  /**
   * Only shows the spinner. Hiding it is left to disMissLoading in each operation's callbacks.
   */
  private fun showSwitchLoading(isShow: Boolean) {
    if (isShow) {
      showLoading()
    }
  }

  /**
   * True only when userInfo is non-null, non-empty and not the literal "{}".
   */
  private fun isLoginSuccess(accountResultCode: AccountResultCode?): Boolean {
    return !TextUtils.isEmpty(accountResultCode?.userInfo)
      && "{}" != accountResultCode?.userInfo
  }

  /**
   * Acts only on a success that carries real user info. It clears the stored user, saves the new
   * one, notifies the provider (passing whether a caller callback is still set), and then notifies
   * the caller once.
   */
  private fun notifyChangeLoginUser(accountResultCode: AccountResultCode) {
    if (accountResultCode.status == Status.Success && isLoginSuccess(accountResultCode)) {
      UserInfoProviderProtocol.wipeOut()
      LoginAuthSaveUserInfo.saveUserInfo(tag, accountResultCode.userInfo ?: "", false)
      UserInfoProviderProtocol.notifyUserResult(accountResultCode, callback != null)
      callback?.notifyResult(accountResultCode, reCallCode = true)
      callback = null
    }
  }

  /**
   * The stored pack is looked up by userId as a string, or by "" when userId is null. Without
   * stored userInfo, the user is sent to login and linking instead of switching.
   */
  private fun switchLoginUser(userItem: UserRelativeAccountItem, isShowLoading: Boolean = true) {
    val userPackInfo =
      AccountSwitchStorage.getRelativeUserInfoByUid(userItem.userId?.toString() ?: "")
    if (userPackInfo?.userInfo == null) {
      loginAndAddAccountRelative()
    } else {
      showSwitchLoading(isShowLoading)
      AccountCoreManager.me.switchAccount(
        userPackInfo.authInfo?.authToken,
        object : OperationCallBack<String>(this) {
          override fun onOperateSucceed(userInfoJson: String) {
            AccountSwitchStorage.saveRelativeUserInfo(userInfoJson)
            notifyChangeLoginUser(AccountResultCode(MyFlow.AccountSwitch, status = Status.Success, userInfo = userInfoJson))
            loadData(false)
          }

          override fun onOperateFailed(error: OperationError) {
            disMissLoading()
            // On this error, the stale stored entry is dropped and the user must log in again.
            if (error.isSwitchAccount()) {
              AccountSwitchStorage.removeUserInfo(userItem.userId?.toString() ?: "")
              loginAndAddAccountRelative()
            } else if (error.isTokenError()) {
              tokenErrorLogin()
            } else if (error.isNetworkServiceError() || error.isNetWorkError()) {
              //网络未连接问题
            } else {
              loginAndAddAccountRelative()
            }
          }
        })
    }
  }

  /**
   * Local storage loses the entry only when the server returns true. The list is reloaded either
   * way, and that reload dismisses the spinner.
   */
  private fun removeAccountRelative(userItem: UserRelativeAccountItem, isShowLoading: Boolean = true) {
    showSwitchLoading(isShowLoading)
    AccountCoreManager.me.removeAccountRelative(userItem.userId?.toString() ?: "",
      object : OperationCallBack<Boolean>(this) {
        override fun onOperateSucceed(t: Boolean) {
          if (t) {
            AccountSwitchStorage.removeUserInfo(userItem.userId?.toString() ?: "")
          }
          loadData(false)
        }

        override fun onOperateFailed(error: OperationError) {
          disMissLoading()
          if (error.isTokenError()) {
            tokenErrorLogin()
          }
        }
      })
  }

  /**
   * Requests user info from login. Only a successful result with real user info is linked, so a
   * cancel or an empty result leaves the list unchanged.
   */
  private fun loginAndAddAccountRelative() {
    lunchLogin(true) {
      if (it.status == Status.Success && isLoginSuccess(it)) {
        addUserRelative(it)
      }
    }
  }

  /**
   * Changes the shared bindConfiguration in place, setting getUserInfo and forcing portrait. These
   * settings stay for any later launch from this page.
   */
  private fun lunchLogin(isRequestAuth: Boolean = false, callback: (AccountResultCode) -> Unit) {
    bindConfiguration.getUserInfo = isRequestAuth
    bindConfiguration.loginOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    listener.userListener = {
      callback(it)
    }
    AccountManager.me.showLoginActivity(this, bindConfiguration, listener.userListener!!)
  }

  /**
   * Each returned item takes loginStatus from the current mode and isLoginUser from isLoginItem
   * before diffing.
   */
  private fun loadData(isShowLoading: Boolean = true) {
    showSwitchLoading(isShowLoading)
    AccountCoreManager.me.accountSwitchUserRelativeList(object : OperationCallBack<List<UserRelativeAccountItem>>(this) {
      override fun onOperateSucceed(t: List<UserRelativeAccountItem>) {
        disMissLoading()
        t.forEach {
          it.loginStatus = isPageInLogin()
          it.isLoginUser = it.isLoginItem()
        }
        handleAccountGroupItem(t)
      }

      override fun onOperateFailed(error: OperationError) {
        disMissLoading()
        if (error.isTokenError()) tokenErrorLogin()
        else {
          // Fall back to showing only the currently logged-in user
          val userPackInfo = UserInfoProviderProtocol.getUserPackInfo()
          // The fallback row uses the stored user's id converted with toInt, which is null when
          // absent, and the avatar and nickname from babyInfo.
          val userInfo = userPackInfo.userInfo
          val userList = mutableListOf<UserRelativeAccountItem>()
          userList.add(
            UserRelativeAccountItem(
              userPackInfo.babyInfo?.avatarUrl,
              null,
              null,
              userPackInfo.babyInfo?.nickname,
              userInfo?.id?.toInt(),
              true,
              true
            )
          )
          handleAccountGroupItem(userList)
        }
      }
    })
  }

  /**
   * Retry path: hides the error view and loads again with the spinner.
   */
  override fun onLoadErrorClick() {
    disMissLoadError()
    showLoading()
    loadData()
  }

  /**
   * Sends a Cancel result before leaving, unless a result was already sent.
   */
  override fun onBackPressed() {
    callback?.notifyResult(createCancelAccountResultCode(), reCallCode = true)
    callback = null
    super.onBackPressed()
  }

  override fun needPageSensor(): Boolean {
    return true
  }

  override fun getPageName(): String {
    return "SDK-切换账号列表"
  }

  /**
   * A cancel from this flow carries no credential and no operation type.
   */
  override fun createCancelAccountResultCode(): AccountResultCode {
    return AccountResultCode(MyFlow.AccountSwitch, CredentialType.NoOne, OperateType.NoOne, Status.Cancel)
  }

  inner class AccountResultCallback {
    var userListener: ((AccountResultCode) -> Unit)? = null
  }

  /**
   * The callback is parsed before super.onCreate, so it is set before the base class creation
   * runs.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    callback = parseBinderCallback()
    super.onCreate(savedInstanceState)
  }

  override fun onDestroy() {
    super.onDestroy()
    callback = null
  }

  override fun onPause() {
    super.onPause()
    resume = false
  }

  /**
   * A pending login result takes priority over a plain refresh. Both are cleared whichever branch
   * runs.
   */
  override fun onResume() {
    super.onResume()
    resume = true
    if (addRelativeResultCode != null) {
      addUserRelative(addRelativeResultCode!!)
    } else if (refreshListWhenResume) {
      loadData()
    }
    addRelativeResultCode = null
    refreshListWhenResume = false
  }

  override fun onStop() {
    super.onStop()
    // Also cleared here, so a result that arrives after stopping is deferred as well.
    resume = false
  }

  override fun addToAccountActivityManger(): Boolean {
    return false
  }

  override fun addPage2ResultNotify(): Boolean {
    return false
  }

}
