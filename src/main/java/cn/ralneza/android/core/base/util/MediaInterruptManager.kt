/*
 * Lets media components stop each other without holding strong references to them. Each
 * Interruptible registers itself, and interruptOthers calls onInterrupted on every live registrant
 * except the caller. Callbacks run on a snapshot, so they may register or unregister without
 * disturbing the loop. References whose targets were collected are gathered during that scan and
 * removed afterwards.
 */
package cn.ralneza.android.core.base.util

import java.lang.ref.WeakReference

object MediaInterruptManager {

    interface Interruptible {

        fun onInterrupted()

        /**
         * 默认将自身中断其他，避免重写函数
         */
        fun interruptOthers()  {
            MediaInterruptManager.interruptOthers(this)
        }

        /**
         * 默认将自身注册到逻辑，避免重写函数
         */
        fun registerInterruptible(){
            MediaInterruptManager.register(this)
        }

        /**
         * 默认将自身从逻辑反注册，避免重写函数
         */
        fun unregisterInterruptible(){
            MediaInterruptManager.unregister(this)
        }
    }

    /**
     * Registering the same object twice adds two references, so it is interrupted twice, and each
     * unregister call removes only one of them.
     */
    private val interruptibleMedias: ArrayList<WeakReference<Interruptible>> = arrayListOf()
    /**
     * Collected references found during the last scan; they are removed only after the callbacks
     * have run.
     */
    private val voidRefs: ArrayList<WeakReference<Interruptible>> = arrayListOf()

    private fun clearVoidObjects(){
        for(r in voidRefs){
            interruptibleMedias.remove(r)
        }
        voidRefs.clear()
    }

    /**
     * 中断当前的所有Interruptible，除开[exclude]
     */
    fun interruptOthers(exclude: Interruptible? = null) {
        val copyInterruptables: ArrayList<Interruptible> = arrayListOf()
        for(r in interruptibleMedias){
            val media = r.get()
            if (media != null) {
                if(media != exclude){
                    copyInterruptables.add(media)
                }
            } else {
                voidRefs.add(r)
            }
        }

        // A throwing callback is logged, and the remaining instances are still interrupted.
        for (media in copyInterruptables) {
            try {
                media.onInterrupted()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        clearVoidObjects()
    }

    fun register(obj: Interruptible) {
        val ref = WeakReference(obj)
        interruptibleMedias.add(ref)
    }

    fun unregister(obj: Interruptible) {
        val count = interruptibleMedias.size
        for(i in 0 until count) {
            val ref = interruptibleMedias[i]
            val media = ref.get()
            // Collected references return null and never match, so they stay in the list until an
            // interruptOthers scan removes them.
            if (media == obj) {
                interruptibleMedias.removeAt(i)
                break
            }
        }
    }

}
