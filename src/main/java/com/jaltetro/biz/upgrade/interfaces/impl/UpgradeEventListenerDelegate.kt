/*
 * Fans each upgrade event out to every registered listener in registration order, while one extra
 * slot tracks a single primary listener set through setListener. The list holds no duplicates, and
 * setListener swaps the primary by removing the old one from the list before adding the new one.
 */
package com.jaltetro.biz.upgrade.interfaces.impl

import com.jaltetro.biz.upgrade.interfaces.IUpgradeEventListener
import com.jaltetro.biz.upgrade.vo.UpgradeInfoVo

class UpgradeEventListenerDelegate : IUpgradeEventListener {

    private val mListeners: MutableList<IUpgradeEventListener> = mutableListOf()

    /**
     * The listener installed by setListener, remembered so the next setListener call can remove
     * it.
     */
    private var mListener: IUpgradeEventListener? = null

    /**
     * Passing null only detaches the current primary; if the new listener was already added via
     * addListener it is not added twice but still becomes the primary, so a later setListener
     * removes it.
     */
    fun setListener(listener: IUpgradeEventListener?) {
        mListener?.let {
            removeListener(it)
        }

        mListener = if (listener == null) {
            null
        } else {
            listener.run {
                addListener(this)
                this
            }
        }
    }

    fun addListener(listener: IUpgradeEventListener) {
        // Duplicates are rejected by equals, so each listener receives each event once.
        if (mListeners.contains(listener)) return
        mListeners.add(listener)
    }

    /**
     * Removes one matching entry; an absent listener is ignored.
     */
    fun removeListener(listener: IUpgradeEventListener) {
        mListeners.remove(listener)
    }

    override fun onNewVersionInfo(vo: UpgradeInfoVo?) {
        mListeners.forEach {
            it.onNewVersionInfo(vo)
        }
    }

    override fun onUpgradeCancel() {
        mListeners.forEach {
            it.onUpgradeCancel()
        }
    }

    override fun onUpgradeFail(code: Int, message: String) {
        mListeners.forEach {
            it.onUpgradeFail(code, message)
        }
    }

    override fun onForceUpgradeFail(code: Int, message: String, notifyMessage: String) {
        mListeners.forEach {
            it.onForceUpgradeFail(code, message, notifyMessage)
        }
    }

    override fun onUpgradeDownloadBegin() {
        mListeners.forEach {
            it.onUpgradeDownloadBegin()
        }
    }

    override fun onUpgradeDownloadProgress(progress: Int) {
        mListeners.forEach {
            it.onUpgradeDownloadProgress(progress)
        }
    }

    override fun onUpgradeDownloadResult(result: Int) {
        mListeners.forEach {
            it.onUpgradeDownloadResult(result)
        }
    }

    override fun onUpgradeExecuteInstall() {
        mListeners.forEach {
            it.onUpgradeExecuteInstall()
        }
    }

    override fun onUpgradeStart() {
        mListeners.forEach {
            it.onUpgradeStart()
        }
    }

    override fun onAlreadyLatestVersion(message: String) {
        mListeners.forEach {
            it.onAlreadyLatestVersion(message)
        }
    }

}
