// Stand-ins for the composables the library copies' restart lambdas call (locals provider, selection handle, decoration box).
package unnamed

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.staticCompositionLocalOf

/** Types the calls take and pass on: ViewConfiguration, OffsetProvider; the decoration box's transformation,
 *  interactions, shape, colours and padding; the unidentified ra0.m's first parameter. */
interface pk1
interface on0
interface cl1
interface lk0
interface t51
interface pc1
interface qq0
interface t91

/** A composition local as the decompiled code holds it: a provides value. */
class LocalKey<T>(@JvmField val local: ProvidableCompositionLocal<T>) {
    fun a(value: T) = local provides value
}

/** ui's CompositionLocals: s is LocalViewConfiguration. */
object mm {
    @JvmField val s = LocalKey(staticCompositionLocalOf<pk1?> { null })
}

/** CompositionLocalProvider: the provided value is current for the content. */
object ph {
    @JvmStatic fun d(value: ProvidedValue<*>, content: Any, c: Composer, changed: Int) =
        c.provide(value.compositionLocal as ProvidableCompositionLocal<*>, value.value) { AppLambda.call(content, null, it, 0, false) }
}

/** The selection handle's content: the handle, a filled 25dp round shape in the selection colour. */
class w7(@JvmField val touchSize: Long, @JvmField val isLeft: Boolean, @JvmField val modifier: dj0, @JvmField val offset: on0) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        Spacers.spacer(p1 as Composer, modifier.size(25f).background(0xFF4286F4L shl 32, Shapes.circle))
        return Unit
    }
}

/** material3's TextField DecorationBox as ContentWrapper replays it: the container behind the label over a row of
 *  the field (with the placeholder while the value is empty) and the trailing icon. */
object DecorationBox {
    @JvmStatic fun draw(value: String, innerTextField: Function2<Any?, Any?, Any?>, label: Function2<Any?, Any?, Any?>?, placeholder: Function2<Any?, Any?, Any?>?, trailing: Function2<Any?, Any?, Any?>?, container: Function2<Any?, Any?, Any?>?, c: Composer) =
        Layouts.box(c, EmptyModifier.fillWidth()) { c ->
            container?.invoke(c, 0)
            Layouts.column(c, EmptyModifier.fillWidth().pad(16f, 8f)) { c ->
                label?.invoke(c, 0)
                Layouts.row(c, EmptyModifier.fillWidth()) { c ->
                    Layouts.box(c, EmptyModifier.weight()) { c ->
                        Nodes.group(c, if (value.isEmpty()) 1 else 2) { if (value.isEmpty()) placeholder?.invoke(it, 0) }
                        innerTextField.invoke(c, 0)
                    }
                    trailing?.invoke(c, 0)
                }
            }
        }
}
