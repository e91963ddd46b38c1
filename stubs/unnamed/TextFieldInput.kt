// Stand-ins for foundation's text-field key input as KeyEventComposable builds it: the key processor, its bound reference, the key modifier.
package unnamed

import android.view.KeyEvent
import kotlin.jvm.internal.FunctionReferenceImpl

/** Function3 under KeyEventComposable's name. */
interface Invokable3 : ThreeArgFunction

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

/** Composer.Empty under the name KeyEventComposable reads it. */
object ComposerKeys {
    @JvmField val EMPTY: EmptyMarker = EmptySlot
}
