/*
 * Describes an authorization prompt dialog by the view ids of its title, two description texts and
 * two buttons.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.provider.privacy

import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.UIProvider

interface IAuthorizationPromptDialogProvider: UIProvider {

    val titleId:Int

    val desTitleId:Int

    val desContentId:Int

    val leftButtonId:Int

    val rightButtonId:Int

}
