/*
 * Holds activity-scoped state; Abi64TipFragment sets mAbi64TipLive to 1 when either of its buttons
 * dismisses the tip.
 */
package com.jaltetro.nativeapp.feature.launch

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class LaunchViewModel : ViewModel() {

    val mAbi64TipLive = MutableLiveData<Int>()

}
