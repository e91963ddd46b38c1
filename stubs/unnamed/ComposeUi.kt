// Stand-in for Compose UI's layout nodes: the applier, measuring, placing, drawing and hit testing.
package unnamed

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Typeface
import android.text.Layout as TextLayout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import androidx.compose.runtime.AbstractApplier
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

const val INF = Int.MAX_VALUE

/** Names under which the decompiled code holds a modifier. */
interface Modifier
interface dj0 : Modifier
interface UiModifier : Modifier
interface ModifierChain : Modifier

/** Names of a measure policy, an alignment, an arrangement and a shape. */
interface MeasurePolicy
interface yj : MeasurePolicy
interface ColumnPolicy : MeasurePolicy
interface RowPolicy : MeasurePolicy
interface BoxPolicy : MeasurePolicy
interface RowMeasurePolicy : MeasurePolicy
interface ColumnMeasurePolicy : MeasurePolicy
interface HorizontalAlign
interface HorizontalAlignment : HorizontalAlign
interface VerticalAlign
interface VerticalAlignment : VerticalAlign
interface BoxAlign
interface VerticalArrangement
interface ShapeModel

/** A modifier: its elements, outermost first. */
open class Mod(@JvmField val elements: List<Any>) : dj0, UiModifier, ModifierChain {
    fun then(element: Any): Mod = Mod(elements + element)
    override fun equals(other: Any?) = other is Mod && other.elements == elements
    override fun hashCode() = elements.hashCode()
}

fun Modifier?.mod(): Mod = this as? Mod ?: Mod(emptyList())

data class Pad(val l: Float, val t: Float, val r: Float, val b: Float)
/** Size bounds in dp; NaN leaves a bound as the incoming constraint has it. */
data class SizeEl(val minW: Float, val maxW: Float, val minH: Float, val maxH: Float)
data class Fill(val w: Float, val h: Float)
data class Background(val color: Long, val shape: Any?)
data class Border(val width: Float, val color: Long, val shape: Any?)
data class Clip(val shape: Any?)
data class Click(val onClick: Function0<*>, val enabled: Boolean)
data class Scroll(val state: ScrollState)
data class Placed(val onPlaced: Function1<Any?, *>)
/** A text field's decoration (label and box): a tap on it focuses the field inside. */
object FieldArea

/** Scroll position in pixels, and how far it can go. */
class ScrollState(@JvmField var value: Int) {
    /**
     * max starts at 0, so a scrollBy before the first measure pins value to 0 (a start of 120
     * becomes 0). Compose's ScrollState instead starts its maximum at Int.MAX_VALUE.
     */
    @JvmField var max = 0
    fun scrollBy(delta: Int) { value = (value + delta).coerceIn(0, max) }
}

class Shape(val radius: Float, val percent: Boolean) : ShapeModel

data class Align(@JvmField val h: Float, @JvmField val v: Float) :
    HorizontalAlignment, VerticalAlignment, BoxAlign {
    /**
     * There is no right-to-left mirroring in this stub. Compose's BiasAlignment negates the
     * horizontal bias in right-to-left layouts, but this always places from the left, so h = -1
     * with 40 free pixels gives 0 in either direction.
     */
    fun place(free: Int, vertical: Boolean) = ((if (vertical) v else h) + 1f) * free / 2f
}

/** An arrangement from the start, its children spaced by the gap and the group placed by the alignment. */
open class Arrange(@JvmField val space: Float, @JvmField val align: Function2<Any?, Any?, Any?>?) : VerticalArrangement {
    override fun equals(other: Any?) = other is Arrange && other.space == space
    override fun hashCode() = space.hashCode()
}

open class SpacedArrangement(space: Float, align: Function2<*, *, *>?) :
    Arrange(space, @Suppress("UNCHECKED_CAST") (align as Function2<Any?, Any?, Any?>?))

/** Layout constraints in pixels. */
data class Cs(val minW: Int, val maxW: Int, val minH: Int, val maxH: Int) {
    fun w(v: Int) = v.coerceIn(minW, max(minW, maxW))
    fun h(v: Int) = v.coerceIn(minH, max(minH, maxH))
    fun shrink(dw: Int, dh: Int) = Cs(max(0, minW - dw), sub(maxW, dw), max(0, minH - dh), sub(maxH, dh))
    private fun sub(v: Int, d: Int) = if (v == INF) INF else max(0, v - d)
}

object Ui {
    @JvmField var density = 1f
    @JvmField var fontScale = 1f
    @JvmField var context: android.content.Context? = null
    /** The window's size in pixels (width high, height low), as snapshot state so readers recompose. */
    @JvmField val window = androidx.compose.runtime.mutableLongStateOf(0L)
    fun dp(px: Int) = px / density
    fun px(dp: Float) = (dp * density).roundToInt()
    /** Compose packs an sRGB colour in the high 32 bits; 0 and 16 are unspecified. */
    fun argb(color: Long, fallback: Int) = if (color == 0L || color == 16L) fallback else (color ushr 32).toInt()
    fun color(argb: Long) = (argb and 0xFFFFFFFFL) shl 32
    /**
     * Any nonzero unit type is read as sp here, so 1.5.em becomes 1.5 sp. Compose marks sp and em
     * with different type bits and scales an em size by the font size.
     */
    fun sp(unit: Long) = if (unit ushr 32 == 0L) Float.NaN else java.lang.Float.intBitsToFloat(unit.toInt())
}

/** What a node is: its measuring and, for leaves, its drawing. */
abstract class Layout : MeasurePolicy, yj, ColumnPolicy, RowPolicy, BoxPolicy, RowMeasurePolicy, ColumnMeasurePolicy {
    abstract fun measure(node: ViewNode, c: Cs): Long
    open fun draw(node: ViewNode, canvas: Canvas, x: Float, y: Float, w: Int, h: Int) {}
}

fun packSize(w: Int, h: Int) = (w.toLong() shl 32) or h.toLong()

class ViewNode {
    @JvmField val children = ArrayList<ViewNode>()
    @JvmField var layout: Layout = StackLayout(Align(-1f, -1f), false)
    @JvmField var modifier = Mod(emptyList())
    @JvmField var locals: Any? = null
    @JvmField var keyHash: Any? = null
    @JvmField var attached = false
    @JvmField var x = 0
    @JvmField var y = 0
    @JvmField var w = 0
    @JvmField var h = 0
    /** Per modifier element, then the content: left, top, width, height within the node. */
    @JvmField var rects = IntArray(4)
    val overlay get() = layout is DialogLayout
    val content get() = rects.size / 4 - 1

    fun measure(c: Cs) {
        rects = IntArray(4 * (modifier.elements.size + 1))
        val s = measureAt(0, c)
        w = (s ushr 32).toInt(); h = s.toInt()
    }

    private fun measureAt(i: Int, c: Cs): Long {
        val els = modifier.elements
        if (i == els.size) return layout.measure(this, c).also { setRect(i, 0, 0, it) }
        val s = when (val e = els[i]) {
            is Pad -> {
                val l = Ui.px(e.l); val t = Ui.px(e.t); val dw = l + Ui.px(e.r); val dh = t + Ui.px(e.b)
                val inner = measureAt(i + 1, c.shrink(dw, dh))
                shift(i + 1, l, t)
                packSize(c.w(w(inner) + dw), c.h(h(inner) + dh))
            }
            is SizeEl -> measureAt(i + 1, bound(c, e))
            is Fill -> measureAt(i + 1, Cs(
                if (e.w.isNaN() || c.maxW == INF) c.minW else c.w((c.maxW * e.w).roundToInt()),
                if (e.w.isNaN() || c.maxW == INF) c.maxW else c.w((c.maxW * e.w).roundToInt()),
                if (e.h.isNaN() || c.maxH == INF) c.minH else c.h((c.maxH * e.h).roundToInt()),
                if (e.h.isNaN() || c.maxH == INF) c.maxH else c.h((c.maxH * e.h).roundToInt())))
            is Scroll -> {
                val inner = measureAt(i + 1, c.copy(minH = 0, maxH = INF))
                val s = packSize(c.w(w(inner)), c.h(h(inner)))
                e.state.max = max(0, h(inner) - h(s)); e.state.scrollBy(0)
                shift(i + 1, 0, -e.state.value)
                s
            }
            else -> measureAt(i + 1, c)
        }
        setRect(i, 0, 0, s)
        return s
    }

    private fun bound(c: Cs, e: SizeEl): Cs {
        fun lo(v: Float, min: Int, max: Int) = if (v.isNaN()) min else Ui.px(v).coerceIn(min, max)
        val maxW = if (e.maxW.isNaN()) c.maxW else Ui.px(e.maxW).coerceIn(c.minW, c.maxW)
        val maxH = if (e.maxH.isNaN()) c.maxH else Ui.px(e.maxH).coerceIn(c.minH, c.maxH)
        return Cs(lo(e.minW, c.minW, maxW), maxW, lo(e.minH, c.minH, maxH), maxH)
    }

    private fun setRect(i: Int, l: Int, t: Int, s: Long) {
        rects[4 * i] = l; rects[4 * i + 1] = t; rects[4 * i + 2] = w(s); rects[4 * i + 3] = h(s)
    }

    private fun shift(from: Int, dx: Int, dy: Int) {
        var k = 4 * from
        while (k < rects.size) { rects[k] += dx; rects[k + 1] += dy; k += 4 }
    }

    fun draw(canvas: Canvas) {
        canvas.save()
        canvas.translate(x.toFloat(), y.toFloat())
        modifier.elements.forEachIndexed { i, e ->
            val r = RectF(rects[4 * i].toFloat(), rects[4 * i + 1].toFloat(),
                (rects[4 * i] + rects[4 * i + 2]).toFloat(), (rects[4 * i + 1] + rects[4 * i + 3]).toFloat())
            when (e) {
                is Background -> canvas.drawPath(path(r, e.shape), paint(e.color))
                is Border -> canvas.drawPath(path(r, e.shape), paint(e.color).apply {
                    style = Paint.Style.STROKE; strokeWidth = max(1f, e.width * Ui.density) })
                is Clip -> canvas.clipPath(path(r, e.shape))
                is Scroll -> canvas.clipRect(r)
            }
        }
        val c = 4 * content
        layout.draw(this, canvas, rects[c].toFloat(), rects[c + 1].toFloat(), rects[c + 2], rects[c + 3])
        canvas.translate(rects[c].toFloat(), rects[c + 1].toFloat())
        for (child in children) if (!child.overlay) child.draw(canvas)
        canvas.restore()
    }

    /** The click (or the text field) under a point given in the parent's coordinates, innermost first. */
    fun hit(px: Int, py: Int): Any? {
        val lx = px - x; val ly = py - y
        if (lx < 0 || ly < 0 || lx >= w || ly >= h) return null
        val c = 4 * content
        for (child in children.asReversed()) {
            if (!child.overlay) child.hit(lx - rects[c], ly - rects[c + 1])?.let { return it }
        }
        val field = layout as? FieldLayout
        if (field != null && inside(content, lx, ly)) return this
        if (FieldArea in modifier.elements && inside(0, lx, ly)) firstField()?.let { return it }
        for (i in modifier.elements.indices.reversed()) {
            val e = modifier.elements[i]
            if (e is Click && e.enabled && inside(i, lx, ly)) return e.onClick
        }
        return null
    }

    /** The scroll under a point given in the parent's coordinates. */
    fun scrollAt(px: Int, py: Int): ScrollState? {
        val lx = px - x; val ly = py - y
        if (lx < 0 || ly < 0 || lx >= w || ly >= h) return null
        val c = 4 * content
        for (child in children.asReversed()) child.scrollAt(lx - rects[c], ly - rects[c + 1])?.let { return it }
        return modifier.elements.filterIsInstance<Scroll>().lastOrNull()?.state
    }

    private fun firstField(): ViewNode? =
        if (layout is FieldLayout) this else children.firstNotNullOfOrNull { it.firstField() }

    private fun inside(i: Int, lx: Int, ly: Int) = lx >= rects[4 * i] && ly >= rects[4 * i + 1] &&
        lx < rects[4 * i] + rects[4 * i + 2] && ly < rects[4 * i + 1] + rects[4 * i + 3]

    /** Every node in drawing order, with its top-left in the root's coordinates. */
    fun walk(ox: Int, oy: Int, visit: (ViewNode, Int, Int) -> Unit) {
        visit(this, ox + x, oy + y)
        for (child in children) if (!child.overlay) child.walk(ox + x + rects[4 * content], oy + y + rects[4 * content + 1], visit)
    }

    fun overlays(into: MutableList<ViewNode>) {
        for (child in children) { if (child.overlay) into.add(child); child.overlays(into) }
    }

    companion object {
        fun w(s: Long) = (s ushr 32).toInt()
        fun h(s: Long) = s.toInt()
        fun paint(color: Long) = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = Ui.argb(color, 0) }
        fun path(r: RectF, shape: Any?) = Path().apply {
            val s = shape as? Shape
            val radius = if (s == null) 0f else if (s.percent) min(r.width(), r.height()) * s.radius / 100f else s.radius * Ui.density
            addRoundRect(r, radius, radius, Path.Direction.CW)
        }
    }
}

/** Column (vertical) and row layout: weights, arrangement along, alignment across. */
data class LineLayout(val vertical: Boolean, val arrangement: Arrange, val align: Align) : Layout() {
    override fun measure(node: ViewNode, c: Cs): Long {
        val kids = node.children.filter { !it.overlay }
        val mainMax = if (vertical) c.maxH else c.maxW
        val crossMax = if (vertical) c.maxW else c.maxH
        val gap = Ui.px(arrangement.space)
        fun weight(n: ViewNode) = n.modifier.elements.filterIsInstance<LayoutWeightElement>().firstOrNull()
        fun cs(mainMin: Int, mainMaxV: Int) = if (vertical) Cs(0, crossMax, mainMin, mainMaxV) else Cs(mainMin, mainMaxV, 0, crossMax)
        fun main(n: ViewNode) = if (vertical) n.h else n.w
        fun cross(n: ViewNode) = if (vertical) n.w else n.h
        var used = gap * max(0, kids.size - 1)
        for (k in kids) if (weight(k) == null) {
            k.measure(cs(0, if (mainMax == INF) INF else max(0, mainMax - used)))
            used += main(k)
        }
        val total = kids.mapNotNull { weight(it)?.weight }.sum()
        val free = if (mainMax == INF) 0 else max(0, mainMax - used)
        for (k in kids) weight(k)?.let {
            // Each share is rounded on its own: 100 free pixels over three weights of 1 give 33
            // each, and one pixel stays unused. Compose's Row and Column instead hand the rounding
            // remainder to the weighted children.
            val share = (free * it.weight / total).roundToInt()
            k.measure(cs(if (it.fill) share else 0, share))
            used += main(k)
        }
        val mainSize = if (total > 0 && mainMax != INF) mainMax else used
        val width = if (vertical) c.w(kids.maxOfOrNull { cross(it) } ?: 0) else c.w(mainSize)
        val height = if (vertical) c.h(mainSize) else c.h(kids.maxOfOrNull { cross(it) } ?: 0)
        val mainOuter = if (vertical) height else width
        val crossOuter = if (vertical) width else height
        var pos = (arrangement.align?.invoke(mainOuter - used, LayoutDirection.Ltr) as? Int) ?: 0
        for (k in kids) {
            val across = align.place(crossOuter - cross(k), !vertical).roundToInt()
            if (vertical) { k.x = across; k.y = pos } else { k.x = pos; k.y = across }
            pos += main(k) + gap
        }
        return packSize(width, height)
    }
}

/** Box layout: children stacked, each placed by the alignment. */
open class StackLayout(val align: Align, val propagateMin: Boolean) : Layout() {
    override fun measure(node: ViewNode, c: Cs): Long {
        val kids = node.children.filter { !it.overlay }
        val inner = if (propagateMin) c else Cs(0, c.maxW, 0, c.maxH)
        kids.forEach { it.measure(inner) }
        val w = c.w(kids.maxOfOrNull { it.w } ?: 0)
        val h = c.h(kids.maxOfOrNull { it.h } ?: 0)
        for (k in kids) { k.x = align.place(w - k.w, false).roundToInt(); k.y = align.place(h - k.h, true).roundToInt() }
        return packSize(w, h)
    }
    override fun equals(other: Any?) = other != null && other.javaClass == javaClass && (other as StackLayout).align == align && other.propagateMin == propagateMin
    override fun hashCode() = align.hashCode()
}

/** A dialog: its content centred over the window, drawn and tapped before the rest. */
class DialogLayout(@JvmField val onDismiss: Function0<*>?) : StackLayout(Align(0f, 0f), false) {
    override fun equals(other: Any?) = other is DialogLayout && other.onDismiss == onDismiss
    override fun hashCode() = onDismiss.hashCode()
}

/** Text measured and drawn with android.text. */
data class TextStyleSpec(val color: Long, val size: Long, val weight: Int, val family: Typeface?, val align: Int, val maxLines: Int)

open class TextLayoutSpec(@JvmField val text: String, @JvmField val spec: TextStyleSpec) : Layout() {
    open fun shown() = text
    fun paint() = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        val sp = Ui.sp(spec.size)
        textSize = (if (sp.isNaN()) 14f else sp) * Ui.density * Ui.fontScale
        color = Ui.argb(spec.color, 0xFF1C2430.toInt())
        // Weight is reduced to two cases here, so 500 draws normal and 700 bold. Compose on API 28
        // and later builds the typeface with the exact weight.
        typeface = Typeface.create(spec.family ?: Typeface.DEFAULT, if (spec.weight >= 600) Typeface.BOLD else Typeface.NORMAL)
    }
    fun staticLayout(width: Int): StaticLayout {
        val s = shown()
        return StaticLayout.Builder.obtain(s, 0, s.length, paint(), max(1, width))
            .setAlignment(if (spec.align == 3) TextLayout.Alignment.ALIGN_CENTER else TextLayout.Alignment.ALIGN_NORMAL)
            .setMaxLines(if (spec.maxLines > 0) spec.maxLines else Int.MAX_VALUE)
            .setEllipsize(if (spec.maxLines > 0) TextUtils.TruncateAt.END else null).build()
    }
    override fun measure(node: ViewNode, c: Cs): Long {
        val p = paint()
        val want = kotlin.math.ceil(p.measureText(shown())).toInt()
        val l = staticLayout(if (c.maxW == INF) want else min(want, c.maxW))
        val lineHeight = max(p.fontMetricsInt.let { it.descent - it.ascent }, (p.textSize * 1.2f).roundToInt())
        val width = if (spec.align == 3 && c.maxW != INF) c.maxW else want
        return packSize(c.w(width), c.h(max(l.height, l.lineCount * lineHeight)))
    }
    override fun draw(node: ViewNode, canvas: Canvas, x: Float, y: Float, w: Int, h: Int) {
        canvas.save(); canvas.translate(x, y); staticLayout(w).draw(canvas); canvas.restore()
    }
    override fun equals(other: Any?) = other != null && other.javaClass == javaClass && (other as TextLayoutSpec).text == text && other.spec == spec
    override fun hashCode() = text.hashCode()
}

/** An image from a drawable resource, tinted when a colour is given. */
data class ImageLayout(val resId: Int, val tint: Long) : Layout() {
    override fun measure(node: ViewNode, c: Cs) = packSize(c.w(Ui.px(24f)), c.h(Ui.px(24f)))
    override fun draw(node: ViewNode, canvas: Canvas, x: Float, y: Float, w: Int, h: Int) {
        val d = Ui.context?.getDrawable(resId) ?: return
        d.setBounds(x.toInt(), y.toInt(), x.toInt() + w, y.toInt() + h)
        if (tint != 0L && tint != 16L) d.setTint(Ui.argb(tint, 0))
        d.draw(canvas)
    }
}

/** A single-line text field: its value, the change callback and whether it hides its text. */
class FieldLayout(text: String, spec: TextStyleSpec, @JvmField val onChange: Function1<Any?, *>, @JvmField val secret: Boolean) :
    TextLayoutSpec(text, spec) {
    override fun shown() = if (secret) "\u2022".repeat(text.length) else text
    override fun measure(node: ViewNode, c: Cs): Long {
        val p = paint()
        return packSize(c.w(if (c.maxW == INF) Ui.px(280f) else c.maxW), c.h((p.textSize * 1.4f).roundToInt()))
    }
    override fun equals(other: Any?) = other is FieldLayout && super.equals(other) && other.onChange == onChange && other.secret == secret
    override fun hashCode() = text.hashCode()
}

/** The applier: children kept in order under their parent node. */
class NodeApplier(root: ViewNode, private val onChanged: () -> Unit) : AbstractApplier<ViewNode>(root) {
    override fun insertTopDown(index: Int, instance: ViewNode) {}
    override fun insertBottomUp(index: Int, instance: ViewNode) { current.children.add(index, instance) }
    override fun remove(index: Int, count: Int) { current.children.remove(index, count) }
    override fun move(from: Int, to: Int, count: Int) { current.children.move(from, to, count) }
    override fun onClear() { root.children.clear() }
    override fun onEndChanges() = onChanged()
}
