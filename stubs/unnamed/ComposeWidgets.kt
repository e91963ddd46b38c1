// Stand-ins for the foundation and material3 composables the screens call, built on the stand-in nodes.
package unnamed

import android.graphics.Typeface

/** Node construction and the node setters, under every name the decompiled code uses for them. */
interface NodeFactory : Function0<Any?>
interface NodeConstructor : Function0<Any?>
interface NodeSetter
interface Updater
interface NodeCallback
interface NodeAction
interface ModifierUpdater

object NodeMaker : NodeFactory, NodeConstructor {
    override fun invoke(): Any = ViewNode()
}

/** Kinds: 0 measure policy, 1 locals, 2 key hash, 3 modifier. */
class NodeOp(@JvmField val kind: Int) : Function2<Any?, Any?, Unit>, NodeSetter, Updater {
    override fun invoke(node: Any?, value: Any?) {
        val n = node as ViewNode
        when (kind) {
            0 -> n.layout = value as Layout
            1 -> n.locals = value
            2 -> n.keyHash = value
            else -> n.modifier = (value as Modifier?).mod()
        }
    }
}

/** The callback run when a node is inserted. */
object NodeAttach : Function1<Any?, Unit>, NodeCallback, NodeAction, ModifierUpdater {
    override fun invoke(node: Any?) { (node as ViewNode).attached = true }
}

object Nodes {
    @JvmField val setPolicy = NodeOp(0)
    @JvmField val setLocals = NodeOp(1)
    @JvmField val setKeyHash = NodeOp(2)
    @JvmField val setModifier = NodeOp(3)
    @JvmField val onAttach = NodeAttach

    @JvmStatic fun set(setter: Any, c: Composer, value: Any?) = c.set(setter as Function2<*, *, *>, value)
    @JvmStatic fun init(c: Composer, callback: Any) = c.init(callback as Function1<*, *>)
    @JvmStatic fun keyHashAndInit(hash: Int, c: Composer, setter: Any, callback: Any) { set(setter, c, hash); init(c, callback) }

    /** A layout node (ReusableComposeNode): its policy, locals, key hash and modifier, then its content. */
    fun emit(c: Composer, layout: Layout, m: Modifier?, content: (Composer) -> Unit = {}) {
        val hash = c.compoundKeyHash.toInt()
        val locals = c.currentCompositionLocalMap()
        c.startReusableNode()
        if (c.inserting) c.createNode(NodeMaker) else c.useNode()
        c.set(setPolicy, layout)
        c.set(setLocals, locals)
        c.set(setKeyHash, hash)
        c.init(onAttach)
        c.set(setModifier, m.mod())
        content(c)
        c.endReplaceableGroup(true)
    }

    /** remember { init() } in the slot table. */
    fun <T> remember(c: Composer, init: () -> T): T {
        val value = c.rememberedValue()
        @Suppress("UNCHECKED_CAST")
        return if (value !== Composer.Empty) value as T else init().also { c.updateRememberedValue(it) }
    }

    /** LaunchedEffect(key) { block }. */
    @Suppress("UNCHECKED_CAST")
    fun effect(c: Composer, key: Any?, block: suspend kotlinx.coroutines.CoroutineScope.() -> Unit) =
        c.launchedEffect(key, block as Function2<Any?, Any?, Any?>)

    /** A replace group around a part that is there or not. */
    fun group(c: Composer, key: Int, content: (Composer) -> Unit) {
        c.startReplaceableGroup(key)
        content(c)
        c.endReplaceableGroup(false)
    }
}

/** Column, Row, Box and Dialog. */
object Layouts {
    @JvmField val top = Arrange(0f, null)
    @JvmField val start = Align(-1f, -1f)
    @JvmField val middle = Align(0f, 0f)

    fun column(c: Composer, m: Modifier?, arrangement: Any? = top, align: Any? = start, content: (Composer) -> Unit) =
        Nodes.emit(c, LineLayout(true, arrangement as Arrange, align as Align), m, content)
    /**
     * Rows default to Layouts.middle rather than the start alignment that column and box use,
     * whereas Compose's Row aligns its children to the top by default.
     */
    fun row(c: Composer, m: Modifier?, arrangement: Any? = top, align: Any? = middle, content: (Composer) -> Unit) =
        Nodes.emit(c, LineLayout(false, arrangement as Arrange, align as Align), m, content)
    fun box(c: Composer, m: Modifier?, align: Any? = start, content: (Composer) -> Unit) =
        Nodes.emit(c, StackLayout(align as Align, false), m, content)
    /** BoxWithConstraints, its constraints given in dp (the window's when not given). */
    fun withConstraints(c: Composer, m: Modifier?, widthDp: Float, heightDp: Float, content: (ConstraintsScope) -> Unit) =
        box(c, m) { content(ConstraintsScope(ScreenDensity(Ui.density), ConstraintsOps.of(Ui.px(widthDp), Ui.px(heightDp)))) }

    /** A dialog over the window; a tap outside it dismisses it. */
    fun dialog(c: Composer, onDismiss: Function0<*>?, m: Modifier?, content: (Composer) -> Unit) =
        Nodes.emit(c, DialogLayout(onDismiss), m, content)
}

fun Modifier?.pad(l: Float, t: Float = l, r: Float = l, b: Float = t) = mod().then(Pad(l, t, r, b))
fun Modifier?.size(w: Float, h: Float = w) = mod().then(SizeEl(w, w, h, h))
fun Modifier?.width(w: Float) = mod().then(SizeEl(w, w, Float.NaN, Float.NaN))
fun Modifier?.height(h: Float) = mod().then(SizeEl(Float.NaN, Float.NaN, h, h))
fun Modifier?.fillWidth(f: Float = 1f) = mod().then(Fill(f, Float.NaN))
fun Modifier?.fillSize(f: Float = 1f) = mod().then(Fill(f, f))
fun Modifier?.weight(w: Float = 1f) = mod().then(LayoutWeightElement(w, true))
fun Modifier?.background(color: Long, shape: Any? = null) = mod().then(Background(color, shape))
fun Modifier?.border(width: Float, color: Long, shape: Any? = null) = mod().then(Border(width, color, shape))
fun Modifier?.clip(shape: Any?) = mod().then(Clip(shape))
fun Modifier?.clickable(enabled: Boolean = true, onClick: Function0<*>) = mod().then(Click(onClick, enabled))
fun Modifier?.verticalScroll(state: ScrollState) = mod().then(Scroll(state))

class WeightModifier(weight: Float, fill: Boolean) : Mod(listOf(LayoutWeightElement(weight, fill)))
object EmptyModifier : Mod(emptyList())

/** Font weight, family and alignment values, under their decompiled holders. */
open class FontWeightValue(@JvmField val weight: Int) {
    override fun equals(other: Any?) = other is FontWeightValue && other.weight == weight
    override fun hashCode() = weight
    companion object {
        @JvmField val NORMAL = FontWeightValue(400)
        @JvmField val MEDIUM = FontWeightValue(500)
        @JvmField val SEMI_BOLD = FontWeightValue(600)
        @JvmField val BOLD = FontWeightValue(700)
    }
}
class FontWeight(weight: Int) : FontWeightValue(weight) {
    companion object {
        @JvmField val light = FontWeight(300)
        @JvmField val normal = FontWeight(400)
        @JvmField val medium = FontWeight(500)
        @JvmField val semiBold = FontWeight(600)
        @JvmField val bold = FontWeight(700)
    }
}
object FontWeights {
    @JvmField val semiBold = FontWeightValue.SEMI_BOLD
    @JvmField val bold = FontWeightValue.BOLD
}
data class FontFamilyRef(val typeface: Typeface?) : FontFamily() {
    companion object {
        @JvmField val DISPLAY = FontFamilyRef(Typeface.SANS_SERIF)
    }
}
open class FontFamily { companion object { @JvmField val monospace = FontFamilyRef(Typeface.MONOSPACE) } }
object FontFamilies { @JvmField val mono = FontFamilyRef(Typeface.MONOSPACE) }
open class TextAlignment(@JvmField val value: Int) {
    override fun equals(other: Any?) = other is TextAlignment && other.value == value
    override fun hashCode() = value
}
class TextTransform(value: Int) : TextAlignment(value)

/** Text (material3 Text): a text node measured and drawn with android.text. */
object Texts {
    /**
     * Only the text, colour, size, weight, family, alignment and maxLines reach the node. Letter
     * spacing, line height, overflow, softWrap, minLines and style are ignored, unlike Compose's
     * Text, which applies them.
     */
    @JvmStatic fun text(
        text: String, m: Modifier?, color: Long, fontSize: Long, weight: FontWeightValue?, family: FontFamilyRef?,
        letterSpacing: Long, align: TextAlignment?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int,
        minLines: Int, style: Any?, c: Composer, changed: Int, changed1: Int, defaults: Int,
    ) = Nodes.emit(c, TextLayoutSpec(text, TextStyleSpec(color, fontSize, weight?.weight ?: 400, family?.typeface, align?.value ?: 0, maxLines)), m)

    /** The short form the app's own composables use. */
    fun text(c: Composer, text: String, color: Long = 0L, sp: Int = 14, weight: FontWeightValue? = null, m: Modifier? = null, center: Boolean = false) =
        text(text, m, color, TextUnits.sp(sp), weight, null, 0L, if (center) TextAlignment(3) else null, 0L, 0, true, 0, 0, null, c, 0, 0, 0)
}

/** Image and Icon from a painter, and the icon button around a content lambda. */
class PainterRes(@JvmField val resId: Int) {
    override fun equals(other: Any?) = other is PainterRes && other.resId == resId
    override fun hashCode() = resId
}
class TintFilter(@JvmField val color: Long, @JvmField val mode: Int)

object Images {
    /**
     * Description, alignment, scale and alpha are ignored and only the tint colour is kept, unlike
     * Compose's Image, which uses all of them.
     */
    @JvmStatic fun image(painter: PainterRes, description: String?, m: Modifier?, align: Any?, scale: Any?, alpha: Float, tint: TintFilter?, c: Composer, changed: Int, defaults: Int) =
        Nodes.emit(c, ImageLayout(painter.resId, tint?.color ?: 0L), m)
    @JvmStatic fun painter(resId: Int, c: Composer, changed: Int) = PainterRes(resId)

    /** An icon button: a 48dp clickable box around its content. */
    @JvmStatic fun iconButton(onClick: Function0<*>, m: Modifier?, enabled: Boolean, content: Any, c: Composer) =
        Layouts.box(c, m.size(48f).clip(Shapes.circle).clickable(enabled, onClick), Layouts.middle) {
            AppLambda.call(content, null, it, 0, false)
        }
}

/** The text field's value: its text (and, in Compose, its selection). */
class TextContent(@JvmField val content: String)
open class FieldValue(@JvmField val text: TextContent) {
    /**
     * Equality looks at the text alone, while Compose's TextFieldValue also compares selection and
     * composition.
     */
    override fun equals(other: Any?) = other is FieldValue && other.text.content == text.content
    override fun hashCode() = text.content.hashCode()
    /** The selection (start high, end low); copy keeps the text unless given one. */
    @JvmField var selection = 0L
    companion object {
        @JvmStatic fun copy(value: FieldValue, text: TextContent?, selection: Long, mask: Int) = FieldValue(text ?: value.text).also { it.selection = selection }
    }
}
class TextFieldValue(text: String) : FieldValue(TextContent(text))

/** BasicTextField: the editable text node. */
object Fields {
    fun field(c: Composer, value: String, onChange: (Any?) -> Unit, secret: Boolean, m: Modifier?) =
        Nodes.emit(c, FieldLayout(value, TextStyleSpec(0L, TextUnits.sp(16), 400, null, 0, 1), onChange, secret), m)
}

/** Spacer, Surface and HorizontalDivider. */
object Spacers {
    @JvmStatic fun spacer(c: Composer, m: Modifier?) = Nodes.emit(c, StackLayout(Layouts.start, false), m)
}
/**
 * The surface drops contentColor, whereas material3's Surface provides it to its content as the
 * local content colour.
 */
object Surfaces {
    /** Its content gets the surface's size as its minimum, as material3's Surface gives it. */
    @JvmStatic fun surface(m: Modifier?, shape: Any?, color: Long, contentColor: Long, content: Any, c: Composer, changed: Int, defaults: Int) =
        Nodes.emit(c, StackLayout(Layouts.start, true), m.clip(shape).background(color, shape)) { AppLambda.call(content, null, it, 0, false) }
}
object Lines {
    @JvmStatic fun horizontal(m: Modifier?, thickness: Float, color: Long, c: Composer) =
        Spacers.spacer(c, m.fillWidth().height(if (thickness > 0f) thickness else 1f).background(color))
}

/** Colours as Compose packs them, sizes in sp, shapes. */
object TextUnits {
    @JvmStatic fun sp(value: Int) = sp(value.toFloat())
    @JvmStatic fun sp(value: Float) = (1L shl 32) or (java.lang.Float.floatToRawIntBits(value).toLong() and 0xFFFFFFFFL)
    @JvmStatic suspend fun runSession(mutex: Any?, initializer: Any?, body: Any?): Any? = (mutex as SuspendState).runSession(initializer, body)
}
object Colors {
    @JvmStatic fun withAlpha(alpha: Float, color: Long): Long {
        val argb = (color ushr 32).toInt()
        return Ui.color(((Math.round(alpha * 255f) shl 24) or (argb and 0xFFFFFF)).toLong())
    }
    @JvmStatic fun fromArgb(argb: Long) = Ui.color(argb)

    /** Colours blended channel by channel; an unspecified one (16) switches discretely. */
    @JvmStatic fun lerp(fraction: Float, start: Long, stop: Long): Long {
        // Channels are mixed linearly as stored, while Compose's Color lerp interpolates in the
        // Oklab colour space, so midpoints can differ.
        if (start == 16L || stop == 16L) return if (fraction < 0.5f) start else stop
        var argb = 0L
        for (shift in 0..24 step 8) {
            val a = (start ushr (32 + shift)) and 0xFF; val b = (stop ushr (32 + shift)) and 0xFF
            argb = argb or (Math.round(a + (b - a) * fraction.toDouble()).coerceIn(0, 255) shl shift)
        }
        return Ui.color(argb)
    }
}
object Shapes {
    @JvmField val circle = Shape(50f, true)
    @JvmField val CIRCLE = circle
    @JvmStatic fun rounded(radius: Float) = Shape(radius, false)
}
object BasicShapes { @JvmField val rectangle = Shape(0f, false) }

/** rememberScrollState. */
object Scrolls {
    /**
     * The state sits in a plain remembered slot, so the scroll position is lost when the activity
     * is recreated. Compose's rememberScrollState uses rememberSaveable and restores it.
     */
    @JvmStatic fun rememberScrollState(c: Composer): ScrollState {
        var state = c.rememberedValue()
        if (state !is ScrollState) { state = ScrollState(0); c.updateRememberedValue(state) }
        return state
    }
}
