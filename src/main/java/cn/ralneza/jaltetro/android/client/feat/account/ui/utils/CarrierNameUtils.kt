/*
 * Maps the carrier code reported by the core account manager to the agreement title and link shown
 * to the user. Each lookup queries the current carrier again. A null name becomes an empty string,
 * and an unrecognized code yields an empty title or link.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.utils

import android.content.Context
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager

object CarrierNameUtils {
	// 获取显示的运营商名称
	fun getCurrentCarrierName(context: Context): String {
		return AccountCoreManager.me.getCurrentCarrierName(context) ?: ""
	}

	fun getCurrentCarrierAgreement(context: Context): String {
		return when (getCurrentCarrierName(context)) {
			"CMCC" -> "《中国移动认证服务条款》"
			"CUCC" -> "《联通统一认证服务条款》"
			"CTCC" -> "《天翼账号认证服务条款》"

			else -> {
				""
			}
		}
	}

	fun getCurrentCarrierAgreementLinkUrl(context: Context): String {
		return when (getCurrentCarrierName(context)) {
			"CMCC" -> "https://wap.cmpassport.com/resources/html/contract.html"
			"CUCC" -> "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true"
			"CTCC" -> "https://e.189.cn/sdk/agreement/content.do?type=main&appKey=E_189&hidetop=true&returnUrl="
			else -> {
				""
			}
		}
	}

}
