/*
 * A non-null region code and its display name, Serializable as one object.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class NationalCodeInfo(val nationalCode: String, val nationalName: String): Serializable
