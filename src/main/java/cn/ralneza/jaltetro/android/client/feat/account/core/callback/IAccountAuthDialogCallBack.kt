package cn.ralneza.jaltetro.android.client.feat.account.core.callback

import android.os.Binder
import android.os.IBinder
import android.os.IInterface

/**
 * Tells the page that opened the authorization dialog that the dialog went away. It travels in the
 * intent extras as a Binder (Stub).
 */
interface IAccountAuthDialogCallBack : IInterface {
    fun dismiss()

    abstract class Stub : Binder(), IAccountAuthDialogCallBack {
        override fun asBinder(): IBinder = this
    }
}
