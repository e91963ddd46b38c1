// Stand-ins for the Compose library parts named by the library kinds of the mixed decompiled files
// (text savers, intrinsic measurables, typeface spans, context-menu items, offset animation, press input).
package unnamed

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

interface ContextElement : CoroutineContext.Element

interface IntrinsicMeasurable {
    fun minIntrinsicWidth(height: Int): Int
    fun maxIntrinsicWidth(height: Int): Int
    fun minIntrinsicHeight(width: Int): Int
    fun maxIntrinsicHeight(width: Int): Int
}

class SnapshotState(@JvmField val state: State<*>)

/** Savers: a value to what a saved-state bundle can hold. */
interface SaverScope { fun canBeSaved(value: Any): Boolean }
interface Saver { fun save(scope: SaverScope, value: Any): Any? }
class LabeledValue(@JvmField val label: Any?, @JvmField val value: Any?)
class TextUnit(@JvmField val packed: Long)
class TextDecoration(@JvmField val value: Int)
class TextGeometricTransform(@JvmField val scaleX: Float, @JvmField val skewX: Float) {
    companion object { @JvmField val None = TextGeometricTransform(1f, 0f) }
}
class TextIndent(@JvmField val firstLine: Long, @JvmField val restLine: Long) {
    companion object { @JvmField val None = TextIndent(0L, 0L) }
}
object Savers {
    @JvmField val defaultSaver = object : Saver { override fun save(scope: SaverScope, value: Any) = value }
    @JvmField val textUnitSaver = object : Saver {
        override fun save(scope: SaverScope, value: Any) = (value as TextUnit).packed.let { listOf(Ui.sp(it), it ushr 32) }
    }
    @JvmStatic fun save(value: Any?, saver: Saver, scope: SaverScope) = if (value == null) null else saver.save(scope, value)
}

/** Context-menu items collected by a builder and shown as a column. */
class ItemStyle
class ItemCollector {
    @JvmField val items = ArrayList<Any>()
    fun render(style: ItemStyle, c: Composer, changed: Int) =
        Layouts.column(c, EmptyModifier) { c -> items.forEach { AppLambda.call(it, null, c, 0, false) } }
}

/** An offset that animates toward a target; animations jump to their target. */
object OffsetAnimationDefaults {
    @JvmField val CONVERTER = Any()
    @JvmField val THRESHOLD = 0x3c23d70a3c23d70aL
}
class AnimationStateHolder(initial: Any?) { @JvmField val value = StateFactory.mutableStateOf(initial) }
/**
 * The converter, threshold and defaults arguments are ignored in this stub, unlike Compose's
 * Animatable, which maps values through the converter and treats the visibility threshold as the
 * distance at which a running animation is done.
 */
class AnimatedValue(initial: PackedOffset, converter: Any, threshold: PackedOffset, defaults: Int) {
    @JvmField val state = AnimationStateHolder(initial)
    /**
     * snapTo here just writes the state, whereas Compose's Animatable.snapTo is a suspend call
     * that also cancels any animation in flight and clamps the value to its bounds.
     */
    fun snapTo(target: Any?) { state.value.value = target }
    companion object {
        /** animateTo: the animation jumps to its target. */
        @JvmStatic fun animateTo(animatable: AnimatedValue, target: Any?, spec: Any?, cont: Any?, mask: Int): Any? = animatable.snapTo(target)
    }
}
class OffsetReader(private val state: AnimationStateHolder, @JvmField val kind: Int) : Function0<Any?> {
    override fun invoke() = state.value.value
}

/** Suspend-lambda kinds: 14 moves the animation to each new target. */
class EffectLambda(private val target: State<Any?>, private val animation: AnimatedValue, completion: Any?, @JvmField val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? {
        val body: suspend () -> Unit = { snapshotFlow { target.value }.collect { animation.snapTo(it) } }
        @Suppress("UNCHECKED_CAST")
        return (body as Function1<Continuation<Unit>, Any?>).invoke(continuation as Continuation<Unit>)
    }
}

/** Typeface spans for styled text. */
class FontStyleValue(@JvmField val value: Int) : FontStyle
class FontSynthesisValue(@JvmField val value: Int) : FontSynthesis
class SpanStyleValue(@JvmField val fontFamily: FontFamilyRef?, @JvmField val fontWeight: FontWeightValue?,
    @JvmField val fontStyle: FontStyleValue?, @JvmField val fontSynthesis: FontSynthesisValue?)
class ResolvedTypeface(@JvmField val value: Any)
class TypefaceLink(resolved: ResolvedTypeface, @JvmField val previous: TypefaceLink?) { @JvmField val typeface = resolved.value }
interface FontResolver { fun resolve(family: FontFamilyRef?, weight: FontWeightValue, style: Int, synthesis: Int): ResolvedTypeface }
class TypefaceCache(@JvmField val resolver: Any) { @JvmField var resolvedChain: TypefaceLink? = null }
class TextLayoutOwner(@JvmField val typefaces: TypefaceCache)
class CustomTypefaceSpan(@JvmField val kind: Int, private val typeface: Typeface) : MetricAffectingSpan() {
    override fun updateDrawState(paint: TextPaint) { paint.typeface = typeface }
    override fun updateMeasureState(paint: TextPaint) { paint.typeface = typeface }
}

/** Press input on a text field: interactions, the effect scope and the pointer handler. */
class InteractionSink { @JvmField val interactions = ArrayList<Any>() }
/** A composition's coroutine scope, cancelled when the composition forgets it. */
class ScopeHandle(@JvmField val scope: CoroutineScope) : RememberObserver {
    override fun onRemembered() {}
    override fun onForgotten() = scope.cancel()
    override fun onAbandoned() = scope.cancel()
}
class InteractionDisposer(private val press: MutableState<Any?>, private val sink: InteractionSink) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any = object : DisposableEffectResult {
        override fun dispose() { press.value?.let { sink.interactions.remove(it) }; press.value = null }
    }
}
class PressGestureHandler(@JvmField val scope: ScopeHandle, @JvmField val press: MutableState<Any?>,
    @JvmField val sink: InteractionSink, @JvmField val callback: MutableState<Any?>) : PointerInputEventHandler
data class Pointer(val key: Any?, val handler: PointerInputEventHandler)
object PointerModifiers {
    @JvmStatic fun pointerInput(m: Modifier?, key: Any?, handler: PointerInputEventHandler) = m.mod().then(Pointer(key, handler))
}
