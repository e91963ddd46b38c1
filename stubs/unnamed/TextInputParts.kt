// Stand-ins for the Compose UI text-input pieces ViewTextInputService names: the editor value, the
// IME commands and options, the input method bridge and the input connection the IME edits through.
package unnamed

import android.text.Selection
import android.text.SpannableStringBuilder
import android.view.Choreographer
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.CursorAnchorInfo
import android.view.inputmethod.ExtractedText
import android.view.inputmethod.InputMethodManager
import java.util.concurrent.Executor

/** The text input service as a text field session sees it. */
interface TextInputHost {
    fun updateTextLayoutResult(value: EditorValue, layoutInfo: TextLayoutInfo?, layoutHolder: TextLayoutHolder?, scrollMode: ScrollMode?, innerBounds: CursorRect?, outerBounds: CursorRect?)
    fun startInput(value: EditorValue, imeOptions: InputOptions, editCommandHandler: EditCommandHandler, imeActionHandler: ImeActionHandler)
    fun startInput()
    fun updateState(oldValue: EditorValue?, newValue: EditorValue)
    fun showSoftwareKeyboard()
    fun hideSoftwareKeyboard()
    fun stopInput()
    fun notifyFocusedRect(rect: CursorRect)
}

/** A text range packed as start (high half) and end (low half). */
class SelectionRange(@JvmField val value: Long) {
    override fun equals(other: Any?) = other is SelectionRange && other.value == value
    override fun hashCode() = value.hashCode()
    companion object {
        @JvmField val ZERO = 0L
        @JvmStatic fun of(start: Int, end: Int) = (start.toLong() shl 32) or (end.toLong() and 0xFFFFFFFFL)
        @JvmStatic fun start(range: Long) = (range ushr 32).toInt()
        @JvmStatic fun end(range: Long) = range.toInt()
        @JvmStatic fun rangesEqual(a: Long, b: Long) = a == b
    }
}

/** TextFieldValue as the input service holds it: the text, the selection and the composing range. */
class EditorValue(text: String, @JvmField val selection: Long, @JvmField val composition: SelectionRange?) {
    @JvmField val text = TextContent(text)
    constructor(text: String, selection: Long, defaults: Int) : this(text, selection, null)
    override fun equals(other: Any?) = other is EditorValue && other.text.content == text.content && other.selection == selection && other.composition == composition
    override fun hashCode() = text.content.hashCode()
}

/** ImeOptions: whether the field hides its text. */
class InputOptions(@JvmField val password: Boolean) {
    companion object { @JvmField val DEFAULT = InputOptions(false) }
}

enum class ImeEvent { StartInput, StopInput, ShowKeyboard, HideKeyboard }

interface ScrollMode
interface TextLayoutInfo
interface TextLayoutHolder
object ImeDefaults { @JvmField val DEFAULT_SCROLL_MODE = object : ScrollMode {} }
class CursorRect(@JvmField val left: Float, @JvmField val top: Float, @JvmField val right: Float, @JvmField val bottom: Float)
class Dependencies

/** The session's callbacks: edits (the new value) and IME actions. */
interface InputCallback : (Any?) -> Any?
class EditCommandHandler(private val onValue: (EditorValue) -> Unit) : InputCallback {
    override fun invoke(value: Any?): Any? { onValue(value as EditorValue); return Unit }
}
class ImeActionHandler(private val onAction: (Int) -> Unit) : InputCallback {
    override fun invoke(action: Any?): Any? { onAction(action as Int); return Unit }
}
object TextDefaults {
    private val ignore = object : InputCallback { override fun invoke(p1: Any?): Any? = Unit }
    @JvmField val INITIAL_EDIT_CALLBACK: InputCallback = ignore
    @JvmField val INITIAL_ACTION_CALLBACK: InputCallback = ignore
    @JvmField val STOPPED_EDIT_CALLBACK: InputCallback = ignore
    @JvmField val STOPPED_ACTION_CALLBACK: InputCallback = ignore
}

/** kotlin's Lazy as the decompiled code holds it. */
interface LazyValue { val value: Any? }

/** Lazy initializers: 3 the view's InputMethodManager, 12 a plain input connection on the service's view. */
class LazyInitializer(@JvmField val kind: Int, @JvmField val target: Any) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        3 -> ((target as InputMethodBridge).view as View).context.getSystemService(InputMethodManager::class.java)
        else -> BaseInputConnection((target as ViewTextInputService).view, false)
    }
}

class InputMethodBridge {
    @JvmField var view: Any? = null
    @JvmField var manager: Any? = null
    @JvmField var helper: ImmHelper? = null

    fun imm() = (manager as LazyValue).value as InputMethodManager
}

/** Shows and hides the soft keyboard for a view. */
class ImmHelper(private val view: View) {
    fun show(imm: InputMethodManager) = imm.showSoftInput(view, 0)
    fun hide(imm: InputMethodManager) = imm.hideSoftInputFromWindow(view.windowToken, 0)
}

/** Runs each task on the next frame. */
class ChoreographerExecutor(private val choreographer: Choreographer) : Executor {
    override fun execute(task: Runnable) = choreographer.postFrameCallback { task.run() }
}

/** Cursor anchor reporting for the IME: the selection of the value last laid out. */
class InputSession(@JvmField val dependencies: Dependencies, private val bridge: InputMethodBridge) {
    @JvmField val lock = Any()
    @JvmField var value: EditorValue? = null
    @JvmField var layoutInfo: TextLayoutInfo? = null
    @JvmField var layoutHolder: TextLayoutHolder? = null
    @JvmField var scrollMode: ScrollMode? = null
    @JvmField var innerBounds: CursorRect? = null
    @JvmField var outerBounds: CursorRect? = null
    @JvmField var monitorEnabled = false
    @JvmField var immediateRequested = false

    fun updateCursorAnchorInfo() {
        val current = value ?: return
        immediateRequested = false
        bridge.imm().updateCursorAnchorInfo(bridge.view as View, CursorAnchorInfo.Builder()
            .setSelectionRange(SelectionRange.start(current.selection), SelectionRange.end(current.selection)).build())
    }
}

object ExtractedTextBuilder {
    @JvmStatic fun build(value: EditorValue) = toExtractedText(value)
    @JvmStatic fun toExtractedText(value: EditorValue) = ExtractedText().apply {
        text = value.text.content
        startOffset = 0
        partialStartOffset = -1
        partialEndOffset = -1
        selectionStart = SelectionRange.start(value.selection)
        selectionEnd = SelectionRange.end(value.selection)
    }
}

/** The input connection the IME edits through: each edit becomes a new value handed to the session. */
class EditableInputConnection(view: View, @JvmField var value: EditorValue, private val onEdit: InputCallback) : BaseInputConnection(view, true) {
    @JvmField var active = true
    @JvmField var monitorExtractedText = false
    @JvmField var extractedTextToken = 0
    private val editable = SpannableStringBuilder()

    override fun getEditable(): SpannableStringBuilder {
        if (editable.toString() != value.text.content) {
            editable.replace(0, editable.length, value.text.content)
            Selection.setSelection(editable, SelectionRange.start(value.selection), SelectionRange.end(value.selection))
        }
        return editable
    }

    private fun edit(change: () -> Boolean): Boolean {
        getEditable()
        return change().also {
            val next = EditorValue(editable.toString(), SelectionRange.of(Selection.getSelectionStart(editable), Selection.getSelectionEnd(editable)), null)
            if (next != value) { value = next; onEdit.invoke(next) }
        }
    }

    override fun commitText(text: CharSequence, position: Int) = edit { super.commitText(text, position) }
    override fun setComposingText(text: CharSequence, position: Int) = edit { super.setComposingText(text, position) }
    override fun deleteSurroundingText(before: Int, after: Int) = edit { super.deleteSurroundingText(before, after) }
    override fun finishComposingText() = edit { super.finishComposingText() }
}
