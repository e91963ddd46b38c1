// Stand-in for Compose UI's ComposeView: an android View hosting the real Recomposer on the main looper.
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.compose.runtime.BroadcastFrameClock
import androidx.compose.runtime.Composition
import androidx.compose.runtime.CompositionContext
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.snapshots.Snapshot
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import kotlin.math.abs

class ComposeView(context: Context) : View(context) {
    private val root = ViewNode()
    private val main = Handler(Looper.getMainLooper())
    private var parentContext: CompositionContext? = null
    private var composition: Composition? = null
    private var dirty = true
    private var focused: ViewNode? = null
    private val input = ViewTextInputService(this, Dependencies())
    private val adapter = PlatformTextInputAdapter().also { it.inputModifierNode = TextInputModifier(input) }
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

    /** Leaving the window (the activity destroyed or recreated) disposes the composition, its effects with it. */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        composition?.dispose()
        composition = null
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
        // The view always takes the full size its parent offers, whatever the measure mode, unlike
        // Compose's ComposeView, which measures its content and so can wrap it.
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
        syncInput()
    }

    override fun onDraw(canvas: Canvas) {
        ensureLayout()
        root.draw(canvas)
        // Dialogs are drawn inside this same view, over a fixed translucent fill, unlike Compose's
        // Dialog, which opens its own window.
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
            focus(target)
        } else if (target is Function0<*>) {
            focus(null)
            target.invoke()
        }
    }

    override fun onCheckIsTextEditor() = input.editorHasFocus

    /** The IME's connection to the focused field, through the text input service. */
    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        if (!input.editorHasFocus) return null
        // Every field gets a plain text keyboard with the Done action, where Compose's
        // BasicTextField takes the input type and IME action from its KeyboardOptions.
        outAttrs.inputType = InputType.TYPE_CLASS_TEXT or (if (input.imeOptions.password) InputType.TYPE_TEXT_VARIATION_PASSWORD else 0)
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE
        outAttrs.initialSelStart = SelectionRange.start(input.state.selection)
        outAttrs.initialSelEnd = SelectionRange.end(input.state.selection)
        return EditableInputConnection(this, input.state, input.onEditCommand).also { input.connections.add(WeakReference(it)) }
    }

    /** A field takes the focus: the adapter starts an input session with its text, edits go to its callback. */
    private fun focus(node: ViewNode?) {
        if (focused === node) return
        focused = node
        val field = node?.layout as? FieldLayout
        if (field == null) { adapter.g(); return }
        requestFocus()
        val end = field.text.length
        adapter.b(EditorValue(field.text, SelectionRange.of(end, end), null), InputOptions(field.secret),
            EditCommandHandler { value ->
                adapter.d(value, value)
                (node.layout as? FieldLayout)?.onChange?.invoke(value.text.content)
            }, ImeActionHandler { focus(null) })
    }

    /** A field's text changed by the app (not by the IME) restarts input with it. */
    private fun syncInput() {
        val field = focused?.layout as? FieldLayout ?: return
        if (field.text != input.state.text.content) {
            val end = field.text.length
            adapter.d(input.state, EditorValue(field.text, SelectionRange.of(end, end), null))
        }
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
        // Compose's ComposeView has no such helper. While any dialog is shown, only dialogs are
        // searched and the screen beneath is skipped; the touch events are then sent at one point.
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
            // A host run that ended with a send still queued never ran it: this run starts without it.
            applyPending = false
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
