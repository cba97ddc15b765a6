/*
 * Wraps the timing, network environment, request, response and connection details of one network
 * call, which LogBeanFactory serializes to JSON as log content. timeCost defaults to 0 and every
 * other field defaults to null.
 */
package cn.ralneza.android.core.base.newlogger.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 网络日志封装对象
 */
class NetworkLog : Parcelable {

    var timeCost //耗时
            : Long = 0
    var timing: TimingData? = null
    var netEnv: String? = null
    var req: ReqData? = null
    var resp: RespData? = null
    var connectIp //连接建立的ip地址
            : String? = null
    var connErr //链接建立过程中的错误信息
            : String? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Only this marker int is written. createFromParcel reads it back and then returns a fresh
        // NetworkLog, so field values are not carried through a parcel.
        out.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NetworkLog> = Creator()
    }

    class Creator : Parcelable.Creator<NetworkLog> {
        override fun createFromParcel(parcel: Parcel): NetworkLog {
            parcel.readInt()
            return NetworkLog()
        }

        override fun newArray(size: Int): Array<NetworkLog?> {
            return arrayOfNulls(size)
        }

    }
}
