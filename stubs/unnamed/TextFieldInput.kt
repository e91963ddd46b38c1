// Stand-ins for foundation's text-field key input (KeyEventComposable) and the legacy text input session (PlatformTextInputAdapter).
package unnamed

import android.os.Build
import android.view.KeyEvent
import androidx.compose.runtime.staticCompositionLocalOf
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.awaitCancellation
import kotlin.jvm.internal.FunctionReferenceImpl

/** Function3 under KeyEventComposable's name. */
interface Invokable3 : Function3<Any?, Any?, Any?, Any?>

/** The legacy field state, the undo manager and the dead-key combiner, as types. */
interface TextStateHolder
interface ValueTransform
class EventSink

/**
 * TextFieldKeyInput: while the field is editable, a key pressed on it (a character, or backspace) edits the value at
 * its selection and hands the new value on; other keys are left to others.
 */
class KeyEventProcessor(
    @JvmField val state: TextStateHolder, @JvmField val selection: SelectionController, @JvmField val value: FieldValue,
    @JvmField val editable: Boolean, @JvmField val singleLine: Boolean, @JvmField val preparedSelection: NullableFloatHolder,
    @JvmField val offsetMapping: TextLayoutInfo, @JvmField val undo: ValueTransform, @JvmField val keyCombiner: EventSink,
    @JvmField val onValueChange: Invokable1, @JvmField val imeAction: Int,
) {
    fun process(event: KeyEvent): Boolean {
        if (!editable || event.action != KeyEvent.ACTION_DOWN) return false
        val text = value.text.content
        val start = minOf(SelectionRange.start(value.selection), SelectionRange.end(value.selection)).coerceIn(0, text.length)
        val end = maxOf(SelectionRange.start(value.selection), SelectionRange.end(value.selection)).coerceIn(0, text.length)
        val (edited, cursor) = when {
            event.keyCode == KeyEvent.KEYCODE_DEL && start < end -> text.removeRange(start, end) to start
            event.keyCode == KeyEvent.KEYCODE_DEL && start > 0 -> text.removeRange(start - 1, start) to start - 1
            event.unicodeChar != 0 && !(singleLine && event.keyCode == KeyEvent.KEYCODE_ENTER) ->
                text.replaceRange(start, end, event.unicodeChar.toChar().toString()) to start + 1
            else -> return false
        }
        onValueChange.invoke(SelectionController.createValue(TextContent(edited), SelectionRange.of(cursor, cursor)))
        return true
    }
}

/** A bound function reference; kind 5 is KeyEventProcessor.process. */
interface CallableRef
class MethodRef(arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int, unused: Int, @JvmField val kind: Int) :
    FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), CallableRef, Invokable1 {
    override fun invoke(p1: Any?): Any? = (boundReceiver as KeyEventProcessor).process(p1 as KeyEvent)
}

/** Modifier.onKeyEvent: the handler the focused element's key events go to. */
data class KeyHandler(val handler: Invokable1)
object KeyInput {
    @JvmStatic fun keyHandler(handler: Invokable1): UiModifier = EmptyModifier.then(KeyHandler(handler))
}

/** PlatformTextInputService under its R8 names (a to h as TextInputHost has them). */
interface fu0 {
    fun a(state: EditorValue, mapping: TextLayoutInfo?, layout: TextLayoutHolder?, scrollMode: ScrollMode?, inner: CursorRect?, outer: CursorRect?)
    fun b(state: EditorValue, imeOptions: InputOptions, onEdit: EditCommandHandler, onImeAction: ImeActionHandler)
    fun c()
    fun d(oldValue: EditorValue?, newValue: EditorValue)
    fun e()
    fun f()
    fun g()
    fun h(rect: CursorRect)
}

/**
 * The legacy adapting text-input node as the view holds it: attached, its coroutine scope and locals (the keyboard
 * controller), and the sessions it establishes with the view, one at a time: the view's input service is the request,
 * started, held by the adapter while the session runs and stopped when it ends.
 */
class TextInputModifier(@JvmField val request: ViewTextInputService) {
    @JvmField var attached = true
    private val scope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())
    private val sessions = SuspendState()
    @JvmField val locals = mapOf<Any, Any?>(ModifierKeys.keyboardHandle to DefaultHandle(request))

    fun coroutineScope() = scope

    suspend fun establishTextInputSession(session: `PlatformTextInputAdapter$startInputSession$1$1`) {
        val body: suspend (Any?) -> Any? = {
            if (session.request != null) session.request.invoke(request) else request.startInput()
            session.adapter.connection = request
            try {
                awaitCancellation()
            } finally {
                session.adapter.connection = null
                request.stopInput()
            }
        }
        sessions.runSession({ _: CoroutineScope -> request }, body)
    }
}

/** launchTextInputSession's body (kind 13): the node establishes the session. */
class CollectBlock(@JvmField val node: TextInputModifier, @JvmField val session: `PlatformTextInputAdapter$startInputSession$1$1`, completion: Continuation<Any?>?, @JvmField val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = node.establishTextInputSession(session)
}

/** The request's start: the value, options and callbacks handed to the input service. */
class StartInputRequest(@JvmField val state: EditorValue, @JvmField val adapter: PlatformTextInputAdapter, @JvmField val imeOptions: InputOptions,
    @JvmField val onEdit: EditCommandHandler, @JvmField val onImeAction: ImeActionHandler, @JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(request: Any?): Any? = (request as ViewTextInputService).startInput(state, imeOptions, onEdit, onImeAction)
}

/** The software keyboard controller, through the input service; the node's locals read by key. */
interface Handle
class DefaultHandle(private val service: ViewTextInputService) : Handle {
    fun show() = service.showSoftwareKeyboard()
    fun hide() = service.hideSoftwareKeyboard()
}
object ModifierKeys { @JvmField val keyboardHandle = staticCompositionLocalOf<Handle?> { null } }
object NodeLocals { @JvmStatic fun read(node: TextInputModifier, key: Any?) = node.locals[key] }

/** The session's job, as the launch gives it. */
interface Deferred2 { fun cancel(cause: java.util.concurrent.CancellationException?) }
interface i81 : Deferred2

/** Stylus handwriting is supported from API 34; its trigger is a shared flow with one replayed value. */
object FeatureFlags { @JvmField val enabled = Build.VERSION.SDK_INT >= 34 }
enum class dg { SUSPEND, DROP_OLDEST, DROP_LATEST }
interface SessionBase

/**
 * SharedFlowImpl's indices as resetReplayCache moves them: the replay index, the slowest collector (m), the buffered
 * values (n) and the queued emitters (o) from the head (o()); u moves them (updateBufferLocked).
 */
class c61(@JvmField val replay: Int, @JvmField val overflow: dg) : SessionBase {
    @JvmField var replayIndex = 0L
    @JvmField var m = 0L
    @JvmField var n = 0
    @JvmField var o = 0

    fun o() = minOf(m, replayIndex)

    fun u(newReplayIndex: Long, newMinCollectorIndex: Long, newBufferEndIndex: Long, newQueueEndIndex: Long) {
        val newHead = minOf(newMinCollectorIndex, newReplayIndex)
        replayIndex = newReplayIndex
        m = newMinCollectorIndex
        n = (newBufferEndIndex - newHead).toInt()
        o = (newQueueEndIndex - newBufferEndIndex).toInt()
    }
}
