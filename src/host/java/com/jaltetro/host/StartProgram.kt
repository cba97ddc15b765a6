package com.jaltetro.host

import android.app.Activity
import android.app.Dialog
import android.app.Service
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.cocos.lib.CocosJavascriptJavaBridge
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.GsonBuilder
import com.jaltetro.bridge.TestApp
import com.jaltetro.nativeapp.CalculateApp
import com.jaltetro.standin.FileHost
import com.jaltetro.standin.ShadowAppUtils
import com.jaltetro.standin.StandInServer
import com.jaltetro.standin.accountMiniProgramScan
import com.jaltetro.standin.accountSmsCode
import com.sysaro.push.core.internal.JoJoPushConstant
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory
import com.tencent.mm.opensdk.openapi.StandInWXAPI
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration

/**
 * The start command (the host's part, not a test): Robolectric creates the application named in the manifest, then
 * this starts the launcher intent, with the stand-in server running. Each screen it reaches is printed (activity or
 * dialog, and the texts it shows) and saved as a PNG under -Dout (default target/start). Steps, from -Dsteps (a file,
 * one step a line, or steps separated by ';'):
 *   tap <id name or text>   back   wait <seconds>   game <jojo://… URI>  (printing what the app sends to the game)
 *   type <id name> <text>   sms <id name> <mobile>   allow   deny   pick <file>   open <uri>   push <message JSON>   scan
 * ${server} and ${files} in a step stand for the stand-in server's and the file host's base URLs.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = CalculateApp::class) // the manifest's application (robolectric.properties gives the tests a plain one)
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
    /** What the app asked another app (the system's permission dialog, a picker) for a result, and who asked. */
    private val asked = mutableListOf<Pair<Activity, Intent>>()
    private val services = mutableMapOf<Class<*>, ServiceController<out Service>>()
    private var startIds = 0

    @Test
    fun run() {
        CocosJavascriptJavaBridge.setListener { println("  app -> game: ${Uri.decode(it)}") }
        val gson = GsonBuilder().setExclusionStrategies(object : ExclusionStrategy { // image bytes are not printed
            override fun shouldSkipField(f: FieldAttributes) = f.declaredClass == ByteArray::class.java
            override fun shouldSkipClass(c: Class<*>) = false
        }).create()
        StandInWXAPI.listener = java.util.function.Consumer { println("  app -> WeChat: ${it.javaClass.name.substringAfterLast('.')} ${gson.toJson(it)}") }
        println("application: ${app.javaClass.name}")
        device()
        start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        settle()
        for (line in steps()) {
            println("> $line")
            val step = line.replace("\${server}", StandInServer.baseUrl).replace("\${files}", FileHost.baseUrl)
            val verb = step.substringBefore(' ')
            val arg = step.substringAfter(' ', "").trim()
            when (verb) {
                "tap" -> tap(arg)
                "back" -> back()
                "wait" -> pass(arg.toDouble())
                "game" -> game(arg)
                "type" -> type(arg.substringBefore(' '), arg.substringAfter(' ', ""))
                "sms" -> sms(arg.substringBefore(' '), arg.substringAfter(' ', "").trim())
                "allow", "deny" -> permission(verb == "allow")
                "pick" -> answer("android.intent.action.GET_CONTENT", Activity.RESULT_OK, Intent().setData(Uri.fromFile(File(arg).absoluteFile)))
                "open" -> start(Intent(Intent.ACTION_VIEW, Uri.parse(arg)).addCategory(Intent.CATEGORY_BROWSABLE))
                "push" -> start(Intent(Intent.ACTION_VIEW, Uri.parse(JoJoPushConstant.SCHEME)).setPackage(app.packageName)
                    .putExtra(JoJoPushConstant.DATA_KEY, arg))
                "scan" -> scan()
                else -> println("  unknown step (tap, back, wait, game, type, sms, allow, deny, pick, open, push, scan)")
            }
            settle()
            if (ShadowAppUtils.hasExited()) println("the app ended its process").also { return }
        }
        CocosJavascriptJavaBridge.setListener(null)
        StandInWXAPI.listener = null
    }

    /** The device as a phone (-Dqualifiers, e.g. +sw600dp for a tablet, makes it another): free storage, and WeChat
     * installed when wechat.standin.installed is true. */
    private fun device() {
        System.getProperty("qualifiers")?.let { RuntimeEnvironment.setQualifiers(it) }
        for (dir in listOf(Environment.getDataDirectory(), app.filesDir)) ShadowStatFs.registerStats(dir, 8_000_000, 2_000_000, 2_000_000)
        if (java.lang.Boolean.getBoolean(StandInWXAPI.INSTALLED_PROPERTY)) TestApp.installWeChat()
    }

    private fun steps(): List<String> {
        val spec = System.getProperty("steps").orEmpty()
        val lines = File(spec).takeIf { spec.isNotEmpty() && it.isFile }?.readLines() ?: spec.split(';')
        return lines.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }
    }

    /**
     * Starts an intent's activity the way the system would: the one below pauses, the new one comes up; a
     * singleTask activity that runs (or a singleTop one on top) gets the intent instead, above it finishing.
     */
    private fun start(intent: Intent) {
        val info = intent.resolveActivityInfo(app.packageManager, 0)
        val name = intent.component?.className ?: info?.name
        val cls = name?.let { runCatching { Class.forName(it) }.getOrNull() }
        if (cls == null || !Activity::class.java.isAssignableFrom(cls)) {
            println("  intent for another app: $intent ${intent.extras ?: ""}")
            running.lastOrNull()?.let { asked += it.get() to intent }
            return
        }
        val mode = info?.launchMode
        running.lastOrNull { it.get().javaClass == cls && !it.get().isFinishing }
            ?.takeIf { mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_TOP && it === running.last() }
            ?.let { c ->
                running.drop(running.indexOf(c) + 1).forEach { it.get().finish() }
                c.newIntent(intent)
                return
            }
        running.lastOrNull()?.pause()
        @Suppress("UNCHECKED_CAST")
        running += Robolectric.buildActivity(cls as Class<Activity>, intent).setup()
    }

    /** Runs a service the app started, as the system does: created once, then each start handed to it. */
    @Suppress("UNCHECKED_CAST")
    private fun startService(intent: Intent) {
        val name = intent.component?.className ?: app.packageManager.resolveService(intent, 0)?.serviceInfo?.name
        val cls = name?.let { runCatching { Class.forName(it) }.getOrNull() } ?: return println("  service of another app: $intent")
        services.getOrPut(cls) { Robolectric.buildService(cls as Class<Service>, intent).create() }.withIntent(intent).startCommand(0, ++startIds)
    }

    /** Runs the main thread, starts what the app started, ends what it finished, then shows the screen. */
    private fun settle() {
        do {
            main.idle()
            var changed = false
            while (true) {
                val intent = shadowOf(app).nextStartedActivity ?: break
                start(intent)
                changed = true
            }
            while (true) {
                val intent = shadowOf(app).nextStartedService ?: break
                startService(intent)
                changed = true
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
        // each toast shown since the last print: its text, or the texts its own view shows
        val shownToasts = shadowOf(app).shownToasts
        for (toast in shownToasts.drop(toasts)) println("toast: " + (toast.view?.let { v ->
            texts(v) { w -> generateSequence(w) { it.parent as? View }.all { it.visibility == View.VISIBLE } }.joinToString(" ")
        } ?: ReflectionHelpers.getField<String>(Shadow.extract(toast), "text")))
        toasts = shownToasts.size
        if (text == lastScreen) return
        lastScreen = text
        print(text.ifEmpty { "no screen (no activity is running)\n" })
        if (top != null) save((shown.lastOrNull()?.let { dialogName(it) } ?: top.javaClass.name).substringAfterLast('.'), top, shown)
    }

    private fun lines(root: View) = texts(root).joinToString("") { "  $it\n" }

    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun idName(v: View) = if (v.id > 0) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null

    private fun texts(root: View, shown: (View) -> Boolean = { it.isShown }) = views(root).filter { shown(it) && it is TextView && it.text.isNotBlank() }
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

    private fun roots() = dialogs().reversed().map { it.window!!.decorView } + listOfNotNull(running.lastOrNull()?.get()?.window?.decorView)

    /** The shown view with that id name or text, the top dialog's first. */
    private fun find(target: String): View? = roots().firstNotNullOfOrNull { root ->
        val shown = views(root).filter { it.isShown }
        shown.firstOrNull { idName(it) == target } ?: shown.firstOrNull { (it as? TextView)?.text?.toString() == target }
    }

    /** Taps the shown view with that id name or text (the top dialog first), or the link with that text. */
    private fun tap(target: String) {
        pass(1.0) // a person looks before tapping; click guards (on the clock or on real time) reject the first 600 ms
        // a touch that the view does not take goes to the nearest parent that takes clicks
        find(target)?.let { v -> (generateSequence(v) { it.parent as? View }.firstOrNull { it.isClickable } ?: v).performClick(); return }
        for (root in roots()) {
            val shown = views(root).filter { it.isShown }
            for (tv in shown.filterIsInstance<TextView>()) {
                val spanned = tv.text as? Spanned ?: continue
                spanned.getSpans(0, spanned.length, ClickableSpan::class.java)
                    .firstOrNull { spanned.subSequence(spanned.getSpanStart(it), spanned.getSpanEnd(it)).toString() == target }
                    ?.let { it.onClick(tv); return }
            }
        }
        println("  nothing shown with id or text \"$target\"")
    }

    /** Lets that many seconds pass, on the app's clock and in real time, so that timers fire. */
    private fun pass(seconds: Double) = repeat((seconds * 20).toInt()) { main.idleFor(Duration.ofMillis(50)); Thread.sleep(50) }

    /** Types into the shown field with that id name, as a person does: it takes the focus and the text. */
    private fun type(target: String, text: String) {
        val field = find(target) as? EditText ?: return println("  no field shown with id \"$target\"")
        field.requestFocus()
        field.setText(text)
        field.setSelection(text.length)
    }

    /** Types the code the stand-in server last sent to that number by SMS (waiting up to 10 s for it). */
    private fun sms(target: String, mobile: String) {
        val code = awaitReal { accountSmsCode(mobile) } ?: return println("  no SMS code sent to $mobile")
        println("  SMS to $mobile: $code")
        type(target, code)
    }

    /** Answers the app's last request to another app for [action] with a result, as that app does. */
    private fun answer(action: String, result: Int, data: Intent) {
        val request = asked.lastOrNull { it.second.action == action } ?: return println("  nothing asked for ($action)")
        asked.remove(request)
        shadowOf(request.first).receiveResult(request.second, result, data)
    }

    /** The system's permission dialog answers: what was asked is granted (allow) or refused (deny). */
    private fun permission(allow: Boolean) {
        val names = asked.lastOrNull { it.second.action == PackageManager.ACTION_REQUEST_PERMISSIONS }?.second
            ?.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES) ?: emptyArray()
        if (allow) shadowOf(app).grantPermissions(*names)
        val results = IntArray(names.size) { if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
        answer(PackageManager.ACTION_REQUEST_PERMISSIONS, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results))
    }

    /** The WeChat user scans the code on show (a QR sign-in's, else the mini program's) and confirms it. */
    private fun scan() {
        if (DiffDevOAuthFactory.scan()) {
            settle()
            DiffDevOAuthFactory.confirm()
        } else if (!accountMiniProgramScan()) {
            println("  no WeChat code on show")
        }
    }

    /** Runs the main looper in real time until [value] gives something, for up to 10 s. */
    private fun <T> awaitReal(value: () -> T?): T? {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            main.idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        return null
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
        awaitReal {
            val sent = CocosJavascriptJavaBridge.scripts().drop(before)
            true.takeIf { if (reqSn == null) sent.isNotEmpty() else sent.any { it.contains(reqSn) } }
        } ?: println("  no answer from the app within 10 s")
    }
}
