package com.jaltetro.host

import android.app.Activity
import android.app.Dialog
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.cocos.lib.CocosJavascriptJavaBridge
import com.jaltetro.standin.ShadowAppUtils
import com.jaltetro.standin.StandInServer
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * The start command (the host's part, not a test): Robolectric creates the application named in the manifest, then
 * this starts the launcher intent, with the stand-in server running. Each screen it reaches is printed (activity or
 * dialog, and the texts it shows) and saved as a PNG under -Dout (default target/start). Steps, from -Dsteps (a file,
 * one step a line, or steps separated by ';'):
 *   tap <id name or text>   back   wait <seconds>   game <jojo://… URI>  (printing what the app sends to the game)
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgram {
    companion object {
        @JvmStatic @BeforeClass fun startServer() = println("stand-in server: ${StandInServer.start()}")
        @JvmStatic @AfterClass fun stopServer() = StandInServer.stop()
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private val main get() = shadowOf(Looper.getMainLooper())
    private val running = mutableListOf<ActivityController<out Activity>>()
    private val out = File(System.getProperty("out", "target/start")).apply { mkdirs() }
    private var shots = 0
    private var lastScreen = ""
    private var toasts = 0

    @Test
    fun run() {
        CocosJavascriptJavaBridge.setListener { println("  app -> game: ${Uri.decode(it)}") }
        println("application: ${app.javaClass.name}")
        start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        settle()
        for (step in steps()) {
            println("> $step")
            val verb = step.substringBefore(' ')
            val arg = step.substringAfter(' ', "").trim()
            when (verb) {
                "tap" -> tap(arg)
                "back" -> back()
                "wait" -> main.idleFor(Duration.ofMillis((arg.toDouble() * 1000).toLong()))
                "game" -> game(arg)
                else -> println("  unknown step (tap, back, wait, game)")
            }
            settle()
            if (ShadowAppUtils.hasExited()) println("the app ended its process").also { return }
        }
        CocosJavascriptJavaBridge.setListener(null)
    }

    private fun steps(): List<String> {
        val spec = System.getProperty("steps").orEmpty()
        val lines = File(spec).takeIf { spec.isNotEmpty() && it.isFile }?.readLines() ?: spec.split(';')
        return lines.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }
    }

    /** Starts an intent's activity the way the system would: the one below pauses, the new one comes up. */
    private fun start(intent: Intent) {
        val name = intent.component?.className ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name
        val cls = name?.let { runCatching { Class.forName(it) }.getOrNull() }
        if (cls == null || !Activity::class.java.isAssignableFrom(cls)) {
            println("  intent for another app: $intent ${intent.extras ?: ""}")
            return
        }
        running.lastOrNull()?.pause()
        @Suppress("UNCHECKED_CAST")
        running += Robolectric.buildActivity(cls as Class<Activity>, intent).setup()
    }

    /** Runs the main thread, starts what the app started, ends what it finished, then shows the screen. */
    private fun settle() {
        do {
            main.idle()
            var changed = false
            while (true) {
                val intent = shadowOf(app).nextStartedActivity ?: break
                start(intent).also { changed = true }
            }
            for (c in running.filter { it.get().isFinishing }) {
                running.remove(c)
                c.pause().stop().destroy().also { changed = true }
            }
            running.lastOrNull()?.takeIf { changed && !it.get().isFinishing }?.let { top ->
                if (!top.get().hasWindowFocus()) top.resume()
            }
        } while (changed)
        show()
    }

    /** The dialogs shown over the top activity (a dialog of an activity below is covered by the top one). */
    private fun dialogs(): List<Dialog> {
        val top = running.lastOrNull()?.get()
        return ShadowDialog.getShownDialogs().filter { it.isShowing && owner(it) === top }
    }

    private fun owner(d: Dialog): Activity? {
        var c = d.context
        while (c !is Activity && c is ContextWrapper) c = c.baseContext
        return d.ownerActivity ?: c as? Activity
    }

    private fun dialogName(d: Dialog): String {
        fun all(fs: List<Fragment>): List<Fragment> = fs + fs.flatMap { all(it.childFragmentManager.fragments) }
        val fragments = running.mapNotNull { it.get() as? FragmentActivity }.flatMap { all(it.supportFragmentManager.fragments) }
        return (fragments.firstOrNull { (it as? DialogFragment)?.dialog === d } ?: d).javaClass.name
    }

    private fun show() {
        val top = running.lastOrNull()?.get()
        val shown = dialogs()
        val text = listOfNotNull(top?.let { "screen: ${it.javaClass.name}\n" + lines(it.window.decorView) }).joinToString("") +
            shown.joinToString("") { "dialog: ${dialogName(it)}\n" + lines(it.window!!.decorView) }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount()
            println("toast: ${ShadowToast.getTextOfLatestToast()}")
        }
        if (text == lastScreen) return
        lastScreen = text
        print(text.ifEmpty { "no screen (no activity is running)\n" })
        if (top != null) save((shown.lastOrNull()?.let { dialogName(it) } ?: top.javaClass.name).substringAfterLast('.'), top, shown)
    }

    private fun lines(root: View) = texts(root).joinToString("") { "  $it\n" }

    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun idName(v: View) = if (v.id > 0) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null

    private fun texts(root: View) = views(root).filter { it.isShown && it is TextView && it.text.isNotBlank() }
        .map { v -> (idName(v)?.let { "[$it] " } ?: "") + (v as TextView).text.toString().replace("\n", " ") }

    /** One PNG of what the screen shows: the activity, and each dialog centred over it on a dimmed background. */
    private fun save(name: String, top: Activity, shown: List<Dialog>) {
        val root = top.window.decorView
        if (root.width == 0 || root.height == 0) return
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        for (d in shown) {
            val v = d.window!!.decorView
            canvas.drawColor(0x99000000.toInt())
            canvas.save()
            canvas.translate((root.width - v.width) / 2f, (root.height - v.height) / 2f)
            v.draw(canvas)
            canvas.restore()
        }
        val file = File(out, "%02d-%s.png".format(++shots, name))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  saved ${file.path}")
    }

    /** Taps the shown view with that id name or text (the top dialog first), or the link with that text. */
    private fun tap(target: String) {
        main.idleFor(Duration.ofSeconds(1)) // a person looks before tapping; click guards reject the first 600 ms
        val roots = dialogs().reversed().map { it.window!!.decorView } + listOfNotNull(running.lastOrNull()?.get()?.window?.decorView)
        for (root in roots) {
            val shown = views(root).filter { it.isShown }
            val view = shown.firstOrNull { idName(it) == target } ?: shown.firstOrNull { (it as? TextView)?.text?.toString() == target }
            if (view != null) {
                view.performClick()
                return
            }
            for (tv in shown.filterIsInstance<TextView>()) {
                val spanned = tv.text as? Spanned ?: continue
                spanned.getSpans(0, spanned.length, ClickableSpan::class.java)
                    .firstOrNull { spanned.subSequence(spanned.getSpanStart(it), spanned.getSpanEnd(it)).toString() == target }
                    ?.let { it.onClick(tv); return }
            }
        }
        println("  nothing shown with id or text \"$target\"")
    }

    /** The back key: to the top dialog if one shows, else to the top activity. */
    private fun back() {
        val dialog = dialogs().lastOrNull()
        if (dialog != null) {
            dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        } else {
            running.lastOrNull()?.get()?.onBackPressed()
        }
    }

    /** The game's bridge call through the Cocos stand-in; waits up to 10 s for the answer to its req_sn. */
    private fun game(uri: String) {
        val before = CocosJavascriptJavaBridge.scripts().size
        CocosJavascriptJavaBridge.gameCall(uri)
        val reqSn = Uri.parse(uri).getQueryParameter("req_sn")
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            main.idle()
            val sent = CocosJavascriptJavaBridge.scripts().drop(before)
            if (if (reqSn == null) sent.isNotEmpty() else sent.any { it.contains(reqSn) }) return
            Thread.sleep(10)
        }
        println("  no answer from the app within 10 s")
    }
}
