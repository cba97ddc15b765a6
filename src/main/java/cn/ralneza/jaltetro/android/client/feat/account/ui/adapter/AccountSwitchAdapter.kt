/*
 * Shows a list of accounts in a RecyclerView, one row per item. The row layout and every view id
 * come from the injected provider, so different layouts can share the same binding code.
 * onCreateViewHolder inflates the provider's layout, and the inner view holder looks up its views
 * once. bindViewHolder then picks which action is visible from the item's state and wires the
 * switch and remove buttons to the two callbacks passed in. Callers replace listData and must ask
 * the adapter to refresh.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.adapter

import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.UserRelativeAccountItem.Companion.isLoginItem
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.UserRelativeAccountItem
import cn.ralneza.jaltetro.android.client.feat.account.ui.AccountManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.R
import cn.ralneza.jaltetro.android.client.feat.account.ui.click.setOnSingleClickListener
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.account.AccountSwitchProvider

class AccountSwitchAdapter(
    private val itemProvider: AccountSwitchProvider.IAccountSwitchItemProvider,
    private val switchClick: (UserRelativeAccountItem) -> Unit,
    private val removeClick: (UserRelativeAccountItem) -> Unit
) : RecyclerView.Adapter<AccountSwitchAdapter.AccountSwitchViewHolder>() {

    /**
     * Replaced as a whole by callers, and assigning it does not notify the RecyclerView, so a
     * notify call must follow. The view holder also reads it to find the last row.
     */
    var listData: List<UserRelativeAccountItem> = ArrayList()

    override fun getItemCount(): Int {
        return listData.size
    }

    override fun onBindViewHolder(holder: AccountSwitchViewHolder, position: Int) {
        // Guards against a position past the end of listData; such a row is left unbound.
        if (position < listData.size) {
            holder.bindViewHolder(listData[position], position)
        }
    }

    /**
     * viewType is ignored, so every row uses the one layout from itemProvider.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountSwitchViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(itemProvider.getLayoutId(), parent, false)
        return AccountSwitchViewHolder(view)
    }

    /**
     * Inner so it can read itemProvider and listData. Every id the provider returns must exist in
     * its layout, because each lookup is stored in a non-null field when the holder is built.
     */
    inner class AccountSwitchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val userIconView: ImageView =
            itemView.findViewById(itemProvider.userIconId())
        private val titleTextView: TextView =
            itemView.findViewById(itemProvider.titleTextId())
        private val subTitleTextView: TextView =
            itemView.findViewById(itemProvider.subTitleTextId())
        private val switchView: TextView =
            itemView.findViewById(itemProvider.switchButtonId())
        private val removeView: TextView =
            itemView.findViewById(itemProvider.removeButtonId())
        private val currentLoginView: TextView =
            itemView.findViewById(itemProvider.currentLoginButtonId())
        private val lineView: View = itemView.findViewById(itemProvider.lineId())

        fun bindViewHolder(item: UserRelativeAccountItem?, i: Int) {
            // Exactly one of the three action views is shown: the current-login marker for the
            // login item, the switch button when loginStatus is true, and otherwise the remove
            // button.
            item?.let { item1 ->
                if (item1.isLoginItem()) {
                    currentLoginView.visibility = View.VISIBLE
                    switchView.visibility = View.GONE
                    removeView.visibility = View.GONE
                } else {
                    if (item1.loginStatus) {
                        currentLoginView.visibility = View.GONE
                        switchView.visibility = View.VISIBLE
                        removeView.visibility = View.GONE
                    } else {
                        currentLoginView.visibility = View.GONE
                        switchView.visibility = View.GONE
                        removeView.visibility = View.VISIBLE
                    }
                }
                // Listeners are set again on every bind because holders are recycled, so each
                // click reports the item bound last.
                switchView.setOnSingleClickListener {
                    switchClick.invoke(item1)
                }
                removeView.setOnSingleClickListener {
                    removeClick.invoke(item1)
                }
                titleTextView.text = item1.babyNickname ?: ""
                subTitleTextView.text = item1.credentialDesc ?: ""

                // If no imageLoader is set, the icon is not loaded at all. A missing URL is passed
                // as an empty string, together with the default avatar drawable.
                AccountManager.me.imageLoader?.loadImage(
                    userIconView,
                    item1.babyAvatarUrl ?: "",
                    R.drawable.public_ic_avatar_default
                )
                // Hides the divider on the last row only; with three items, position 2 hides it
                // while positions 0 and 1 show it.
                if (i == listData.size - 1) {
                    lineView.visibility = View.GONE
                } else {
                    lineView.visibility = View.VISIBLE
                }
            }
        }
    }
}
