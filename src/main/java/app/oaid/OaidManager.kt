package app.oaid

import android.content.Context
import android.os.Build
import app.storage.DeviceIdStorage
import app.storage.IdFileReader
import com.zx.sdk.api.ZXManager
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

/**
 * Provides access to OAID. Caches in memory and storage.
 */
internal object OaidManager {

    /** Cached OAID value if fetched/read from storage. */
    @Volatile private var cachedOaid: String? = null

    /** Indicates SDK initialization has completed. */
    @Volatile private var sdkInitialized = false

    /** True while initialize is running; getOaid returns an empty string meanwhile. */
    @Volatile private var initializing = false

    /** Protects to ensure SDK init executes only once across app. */
    @Volatile private var zxInitialized = false

    /** Set once the blocking SDK fetch has run. */
    @Volatile private var oaidLoaded = false

    /**
     * Reads OAID source with precedence:
     * 1) in-memory cached value
     * 2) persisted storage
     * 3) IdFileReader; persist back into storage if found
     * Returns empty string if none available.
     */
    private fun resolveOaid(context: Context): String {
        // 1) memory
        cachedOaid?.let { return it }

        // 2) storage
        val stored = DeviceIdStorage.loadOaid(context)
        // An empty string is cached too, so later calls return it from memory without rereading
        // storage or the file.
        cachedOaid = stored
        // 3) file
        return if (stored.isNotEmpty()) {
            stored
        } else {
            val fromFile = IdFileReader.read(context, "oaid=")
            cachedOaid = fromFile
            if (fromFile.isNotEmpty()) {
                // Persisted so the next process finds it in storage.
                DeviceIdStorage.saveOaid(fromFile, context)
                fromFile
            } else fromFile
        }
    }

    /** Fetch OAID synchronously via helper; returns empty string if not available. */
    private fun fetchOaidBlocking(context: Context): String {
        val oaid = Ref.ObjectRef<String>()
        oaid.element = ""
        // Besides waiting, the latch makes the listener's write to oaid visible here once await
        // returns.
        val latch = CountDownLatch(1)
        OpenIdHelper.fetchOpenId(context, true ) {
            oaid.element = it
            latch.countDown()
        }
        // No timeout: this returns only after the listener has run.
        latch.await()
        return oaid.element
    }

    /** Initializes the ZX SDK exactly once. */
    private fun initSdk(context: Context, debug: Boolean) {
        // The lock plus flag make setDebug and init run once even when several threads arrive
        // together.
        synchronized(this) {
            if (!zxInitialized) {
                ZXManager.setDebug(debug)
                // Passes the application context so the SDK holds no shorter-lived one.
                ZXManager.init(context.applicationContext)
                zxInitialized = true
            }
        }
    }

    /** Initializes the SDK; getOaid calls this itself when needed. */
    fun initialize(context: Context, debug: Boolean) {
        // While this flag is set, getOaid returns an empty string to other callers.
        initializing = true
        initSdk(context, debug)
        sdkInitialized = true
        initializing = false
    }

    /**
     * Returns OAID using caches, storage, or blocking SDK fetch in that order.
     * Returns empty string on Android 7.1.2 or while initialization is in progress.
     */
    fun getOaid(context: Context): String {
        if (Build.VERSION.RELEASE == "7.1.2") return ""
        // Skip while initialization is in progress; initialize on first use.
        if (initializing) return ""
        // Uses debug off when the caller never initialized.
        if (!sdkInitialized) initialize(context, debug = false)

        // Fast path using memory/storage
        val resolved = resolveOaid(context)
        if (resolved.isNotEmpty()) return resolved
        // Last resort: blocking SDK fetch once
        synchronized(this) {
            // Runs at most once per process; after it, an empty result stays empty.
            if (!oaidLoaded) {
                cachedOaid = fetchOaidBlocking(context)
                oaidLoaded = true
            }
        }
        val finalValue = cachedOaid ?: ""
        // Only non-empty values are written to storage here.
        if (finalValue.isNotEmpty()) {
            DeviceIdStorage.saveOaid(finalValue, context)
        }

        return finalValue
    }
}
