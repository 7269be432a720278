package host

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowActivity.IntentForResult
import org.robolectric.shadows.ShadowChoreographer
import stubs.server.StandInServer
import java.time.Duration

/**
 * The host that starts the app on this machine (README, "Start the app"); not a test, and left out of `mvn test`.
 * It starts the stand-in server, launches the manifest's MAIN/LAUNCHER activity under Robolectric and prints the
 * screen: the Compose semantics and the plain views of the top activity's windows. The steps in -Dsteps
 * (`tap:TEXT`, `type:LABEL=TEXT`, `back`, separated by `;`) run in order, each followed by the screen; an activity
 * the app starts is followed into, and a permission request shows as the system's dialog (Allow / Deny).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp") // a phone's screen
class StartApp {
    /** Something on the screen: the words it shows, and what a tap or typing does to it. */
    private class Item(val words: List<String>, val tap: (() -> Unit)?, val type: ((String) -> Unit)?)

    private companion object {
        /** Before the app: its Application signs in to the server as it starts. */
        @BeforeClass
        @JvmStatic
        fun startServer() = StandInServer.start()
    }

    private val app = RuntimeEnvironment.getApplication()
    private val stack = ArrayList<ActivityController<out Activity>>()
    private var dialog: IntentForResult? = null
    private var items = listOf<Item>()

    @Test
    fun start() {
        // frames come only as settle() moves the clock on: a screen that asks for a frame on every frame (an endless
        // animation, a popup following its anchor) would otherwise never let the looper go idle
        ShadowChoreographer.setPaused(true)
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val launcher = app.packageManager.queryIntentActivities(main, 0).firstOrNull()?.activityInfo
            ?: error("the manifest has no MAIN/LAUNCHER activity")
        launch(main.setClassName(app.packageName, launcher.name))
        println(settle())
        for (step in System.getProperty("steps", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }) {
            if (stack.isEmpty()) break
            println("\n> $step")
            val (verb, arg) = step.substringBefore(':') to step.substringAfter(':', "")
            val done = when (verb) {
                "tap" -> find(arg) { it.tap }?.invoke()
                "type" -> find(arg.substringBefore('=')) { it.type }?.invoke(arg.substringAfter('='))
                "back" -> @Suppress("DEPRECATION") stack.last().get().onBackPressed() // as the Back key does
                else -> null.also { println("(no such step: tap:TEXT, type:LABEL=TEXT or back)") }
            }
            if (done == null) break
            println(settle())
        }
    }

    private fun launch(intent: Intent) {
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        stack.lastOrNull()?.pause()
        stack += Robolectric.buildActivity(type, intent).setup()
        if (stack.size > 1) stack[stack.size - 2].stop()
    }

    /** The first item that does [what] and shows [label]: the whole word first, else a part of one. */
    private fun <T> find(label: String, what: (Item) -> T?): T? {
        val able = items.filter { what(it) != null }
        val item = able.firstOrNull { it.words.any { w -> w.equals(label, true) } }
            ?: able.firstOrNull { it.words.any { w -> w.contains(label, true) } }
        if (item == null) println("(nothing on the screen shows \"$label\" for that)")
        return item?.let(what)
    }

    /** Runs the main looper (with the app's own threads) until the screen stays the same, and returns it. */
    private fun settle(): String {
        var last = ""
        var same = 0
        repeat(300) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            follow()
            val now = screen()
            if (now == last && ++same == 10) return now
            if (now != last) same = 0
            last = now
        }
        return last
    }

    /** Follows into an activity that the app started, out of one that finished, and shows a permission request. */
    private fun follow() {
        if (stack.lastOrNull()?.get()?.isFinishing == true) {
            stack.removeAt(stack.lastIndex).pause().stop().destroy()
            stack.lastOrNull()?.restart()?.resume()
        }
        val next = shadowOf(app).nextStartedActivityForResult
        val started = next?.intent
        when {
            started == null -> {}
            started.action == PackageManager.ACTION_REQUEST_PERMISSIONS -> dialog = next
            started.component?.let { runCatching { Class.forName(it.className) }.getOrNull() } != null -> launch(started)
            else -> println("(the app hands this to the system: $started)")
        }
    }

    private fun screen(): String {
        val activity = stack.lastOrNull()?.get() ?: return "(the app has closed)"
        val out = StringBuilder("== ${activity.javaClass.name}")
        val found = ArrayList<Item>()
        for (root in WindowManagerGlobal.getInstance().windowViews) {
            val own = root === activity.window.decorView ||
                generateSequence(root.context) { (it as? ContextWrapper)?.baseContext }.any { it === activity }
            if (own && root.isShown) view(root, 1, out, found)
        }
        dialog?.let { request ->
            val perms = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES).orEmpty()
            out.append("\n  [system dialog] allow ${perms.joinToString()}?  button \"Allow\"  button \"Deny\"")
            found += Item(listOf("Allow"), { answer(request, true) }, null)
            found += Item(listOf("Deny"), { answer(request, false) }, null)
        }
        items = found
        return out.toString()
    }

    private fun answer(request: IntentForResult, allow: Boolean) {
        val perms = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES).orEmpty()
        if (allow) shadowOf(app).grantPermissions(*perms) else shadowOf(app).denyPermissions(*perms)
        val result = if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        dialog = null
        val data = Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, perms)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(perms.size) { result })
        shadowOf(stack.last().get()).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, data)
    }

    private fun view(v: View, depth: Int, out: StringBuilder, found: MutableList<Item>) {
        if (!v.isShown) return
        if (v is RootForTest) {
            v.measureAndLayoutForTest() // Robolectric draws nothing, and Compose lays out a change as it draws
            return node(v.semanticsOwner.rootSemanticsNode, depth, out, found)
        }
        if (v is TextView) {
            val kind = when (v) { is EditText -> "field"; is CompoundButton -> "check"; is Button -> "button"; else -> "text" }
            val words = listOf(v.text, v.hint).filter { !it.isNullOrEmpty() }.map { it.toString() }
            if (words.isEmpty() && v !is EditText) return
            var clickable: View? = v
            while (clickable != null && !clickable.isClickable) clickable = clickable.parent as? View
            out.append("\n" + "  ".repeat(depth) + "$kind \"${v.text}\"")
            if (v is EditText) out.append(" (hint \"${v.hint ?: ""}\")")
            if (v is CompoundButton) out.append(if (v.isChecked) " (checked)" else " (not checked)")
            if (!v.isEnabled) out.append(" (disabled)")
            found += Item(words, clickable?.let { { it.performClick(); Unit } }, (v as? EditText)?.let { { s: String -> it.append(s) } })
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) view(v.getChildAt(i), depth, out, found)
    }

    /** One line for each node of the merged semantics tree (as a screen reader sees it) that shows something. */
    private fun node(n: SemanticsNode, depth: Int, out: StringBuilder, found: MutableList<Item>) {
        if (n.boundsInRoot.isEmpty || n.config.contains(SemanticsProperties.HideFromAccessibility)) return
        val c = n.config
        val texts = (c.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                c.getOrNull(SemanticsProperties.ContentDescription).orEmpty()).filter { it.isNotBlank() }
        val editable = c.getOrNull(SemanticsProperties.EditableText)
        // a tap on a disabled element goes to what holds it
        val click = generateSequence(n) { it.parent }.filterNot { it.config.contains(SemanticsProperties.Disabled) }
            .firstNotNullOfOrNull { it.config.getOrNull(SemanticsActions.OnClick)?.action }
        val role = c.getOrNull(SemanticsProperties.Role)?.toString()?.lowercase()
        val shown = texts.isNotEmpty() || editable != null || c.contains(SemanticsActions.OnClick)
        if (shown) {
            out.append("\n" + "  ".repeat(depth))
            out.append(role ?: if (editable != null) "field" else if (c.contains(SemanticsActions.OnClick)) "clickable" else "text")
            if (texts.isNotEmpty()) out.append(texts.joinToString(" ", " ") { "\"$it\"" })
            if (editable != null) out.append(" = \"$editable\"")
            c.getOrNull(SemanticsProperties.StateDescription)?.let { out.append(" ($it)") }
            c.getOrNull(SemanticsProperties.ToggleableState)?.let { out.append(" (${it.name.lowercase()})") }
            c.getOrNull(SemanticsProperties.Selected)?.let { out.append(if (it) " (selected)" else " (not selected)") }
            if (c.contains(SemanticsProperties.Disabled)) out.append(" (disabled)")
            val setText = c.getOrNull(SemanticsActions.SetText)?.action
            val words = texts + generateSequence(n.children) { it.flatMap { k -> k.children }.ifEmpty { null } }.flatten()
                .flatMap { k -> k.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
            found += Item(if (editable != null) words else texts, click?.let { { it(); Unit } },
                setText?.let { { s: String -> it(AnnotatedString(editable?.text.orEmpty() + s)); Unit } })
        }
        for (child in n.children) node(child, if (shown) depth + 1 else depth, out, found)
    }
}
