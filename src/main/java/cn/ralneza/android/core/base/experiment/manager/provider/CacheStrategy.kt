package cn.ralneza.android.core.base.experiment.manager.provider

/** Local reads the last stored evaluation; Remote asks the flag service (off the main thread) and stores the answer. */
enum class CacheStrategy {
    Local, Remote
}
