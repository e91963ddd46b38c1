// Stand-in for Compose UI's ComposeView: an android View hosting the real Recomposer on the main looper.
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.text.Selection
import android.text.SpannableStringBuilder
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputMethodManager
import androidx.compose.runtime.BroadcastFrameClock
import androidx.compose.runtime.Composition
import androidx.compose.runtime.CompositionContext
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.snapshots.Snapshot
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlin.math.abs

class ComposeView(context: Context) : View(context) {
    private val root = ViewNode()
    private val main = Handler(Looper.getMainLooper())
    private var parentContext: CompositionContext? = null
    private var composition: Composition? = null
    private var dirty = true
    private var focused: ViewNode? = null
    private var downX = 0f
    private var downY = 0f
    private var lastY = 0f
    private var dragging: ScrollState? = null

    init {
        isFocusable = true
        isFocusableInTouchMode = true
        Ui.context = context
        Ui.density = resources.displayMetrics.density
        Ui.fontScale = resources.configuration.fontScale
        watchWrites()
    }

    fun setParentCompositionContext(parent: CompositionContext?) {
        parentContext = parent
    }

    fun setContent(content: ComposeContent) {
        val target = composition ?: Composition(NodeApplier(root) { dirty = true; requestLayout(); invalidate() },
            parentContext ?: recomposer()).also { composition = it }
        Composer.setContent(target, content)
    }

    /** The recomposer runs on the main looper; frames are sent when it waits for one. */
    private fun recomposer(): Recomposer {
        lateinit var clock: BroadcastFrameClock
        clock = BroadcastFrameClock { main.post { clock.sendFrame(System.nanoTime()); Snapshot.notifyObjectsInitialized() } }
        val context = main.asCoroutineDispatcher() + clock
        val recomposer = Recomposer(context)
        CoroutineScope(context).launch(start = CoroutineStart.UNDISPATCHED) { recomposer.runRecomposeAndApplyChanges() }
        return recomposer
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        setMeasuredDimension(MeasureSpec.getSize(widthSpec), MeasureSpec.getSize(heightSpec))
        Ui.window.longValue = packSize(measuredWidth, measuredHeight)
        dirty = true
    }

    private var laidOut = 0L

    private fun overlays() = ArrayList<ViewNode>().also { root.overlays(it) }

    private fun ensureLayout() {
        if (!dirty && laidOut == packSize(width, height)) return
        root.measure(Cs(width, width, height, height))
        val margin = Ui.px(16f)
        for (o in overlays()) {
            o.measure(Cs(0, width - 2 * margin, 0, height - 2 * margin))
            o.x = (width - o.w) / 2; o.y = (height - o.h) / 2
        }
        dirty = false
        laidOut = packSize(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        ensureLayout()
        root.draw(canvas)
        for (o in overlays()) { canvas.drawColor(0x66000000); o.draw(canvas) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        ensureLayout()
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> { downX = event.x; downY = event.y; lastY = event.y; dragging = null }
            MotionEvent.ACTION_MOVE -> {
                if (dragging == null && abs(event.y - downY) > Ui.px(8f)) {
                    dragging = (overlays().lastOrNull() ?: root).scrollAt(downX.toInt(), downY.toInt())
                }
                dragging?.let { it.scrollBy((lastY - event.y).toInt()); dirty = true; invalidate() }
                lastY = event.y
            }
            MotionEvent.ACTION_UP -> if (dragging == null) tap(event.x.toInt(), event.y.toInt())
        }
        return true
    }

    /** A tap: the click under it runs, a text field under it takes the focus. */
    private fun tap(x: Int, y: Int) {
        val dialog = overlays().lastOrNull()
        val target = if (dialog == null) root.hit(x, y) else dialog.hit(x, y)
            ?: (dialog.layout as DialogLayout).onDismiss.takeIf { x < dialog.x || y < dialog.y || x >= dialog.x + dialog.w || y >= dialog.y + dialog.h }
        if (target is ViewNode) {
            focused = target
            requestFocus()
            val imm = context.getSystemService(InputMethodManager::class.java)
            imm.restartInput(this)
            imm.showSoftInput(this, 0)
        } else if (target is Function0<*>) {
            focused = null
            target.invoke()
        }
    }

    override fun onCheckIsTextEditor() = focused != null

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        val node = focused ?: return null
        val field = node.layout as? FieldLayout ?: return null
        outAttrs.inputType = InputType.TYPE_CLASS_TEXT or
            (if (field.secret) InputType.TYPE_TEXT_VARIATION_PASSWORD else 0)
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE
        return FieldConnection(node)
    }

    /** Edits the focused field's text and hands each change to the field's callback. */
    private inner class FieldConnection(private val node: ViewNode) : BaseInputConnection(this, true) {
        private val text = SpannableStringBuilder()

        override fun getEditable(): SpannableStringBuilder {
            val value = (node.layout as? FieldLayout)?.text ?: ""
            if (text.toString() != value) { text.replace(0, text.length, value); Selection.setSelection(text, text.length) }
            return text
        }

        private fun <T> edit(change: () -> T): T {
            getEditable()
            return change().also {
                val field = node.layout as? FieldLayout
                if (field != null && field.text != text.toString()) field.onChange.invoke(text.toString())
            }
        }

        override fun commitText(t: CharSequence, position: Int) = edit { super.commitText(t, position) }
        override fun setComposingText(t: CharSequence, position: Int) = edit { super.setComposingText(t, position) }
        override fun deleteSurroundingText(before: Int, after: Int) = edit { super.deleteSurroundingText(before, after) }
    }

    /** Texts shown, in drawing order: the screen, then any dialog. */
    fun texts(): List<String> = ArrayList<String>().also { out ->
        ensureLayout()
        for (start in listOf(root) + overlays()) start.walk(0, 0) { n, _, _ ->
            (n.layout as? TextLayoutSpec)?.shown()?.let { if (it.isNotEmpty()) out.add(it) }
        }
    }

    /** Taps the middle of the (last drawn) node showing this text, as a finger would. */
    fun tapText(text: String): Boolean {
        ensureLayout()
        var hit: IntArray? = null
        val starts = overlays().ifEmpty { listOf(root) }
        for (start in starts) start.walk(0, 0) { n, x, y ->
            if ((n.layout as? TextLayoutSpec)?.shown() == text) hit = intArrayOf(x + n.w / 2, y + n.h / 2)
        }
        val (x, y) = hit ?: return false
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            dispatchTouchEvent(MotionEvent.obtain(0L, 0L, action, x.toFloat(), y.toFloat(), 0))
        }
        return true
    }

    companion object {
        private var watching = false
        private var applyPending = false

        /** Writes to snapshot state outside composition are sent on to the recomposer. */
        private fun watchWrites() {
            if (watching) return
            watching = true
            Snapshot.registerGlobalWriteObserver {
                if (!applyPending) {
                    applyPending = true
                    Handler(Looper.getMainLooper()).post {
                        applyPending = false
                        Snapshot.sendApplyNotifications()
                        Snapshot.notifyObjectsInitialized()
                    }
                }
            }
        }
    }
}
