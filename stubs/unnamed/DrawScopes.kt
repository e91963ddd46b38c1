// Stand-ins for Compose UI's draw scope and overscroll pieces as EdgeEffectRenderer draws with them (canvas, draw context, edge effects).
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.RenderNode
import android.os.Build
import android.widget.EdgeEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy

/** Density: toPx turns dp into pixels. */
interface DensityInfo {
    val density: Float
    fun toPx(dp: Float) = dp * density
}
object UiDensity : DensityInfo { override val density get() = Ui.density }

/** LayoutDirection under the name the draw scope gives it. */
interface LayoutDir

/** A ui Canvas over an android one. */
class CanvasAdapter : DrawCanvas {
    @JvmField var nativeCanvas: Canvas? = null
    fun save() = nativeCanvas!!.save()
    fun restore() = nativeCanvas!!.restore()
}
object CanvasBridge { @JvmStatic fun toNative(canvas: DrawCanvas) = (canvas as CanvasAdapter).nativeCanvas!! }

interface TransformOps { fun translate(x: Float, y: Float) }
interface DrawLayer

/** DrawParams: what the scope draws with. */
class DrawParams {
    @JvmField var density: DensityInfo = UiDensity
    @JvmField var layoutDirection: LayoutDir = LayoutDirection.Ltr
    @JvmField var canvas: DrawCanvas = CanvasAdapter()
    @JvmField var size = 0L
}

/** DrawContext: reads and sets its owner's draw params; transform translates the canvas; layer is the graphics layer drawn into. */
class DrawState(@JvmField val owner: Any) {
    private val params get() = (owner as CanvasScope).drawParams
    @JvmField var layer: Any? = null
    @JvmField val transform: Any = object : TransformOps {
        override fun translate(x: Float, y: Float) = CanvasBridge.toNative(getCanvas()).translate(x, y)
    }
    fun getCanvas() = params.canvas
    fun setCanvas(canvas: DrawCanvas) { params.canvas = canvas }
    fun getSize() = params.size
    fun setSize(size: Long) { params.size = size }
    fun setDensity(density: DensityInfo) { params.density = density }
    fun setLayoutDirection(direction: LayoutDir) { params.layoutDirection = direction }
}

/** ContentDrawScope: the canvas scope, the node's own content (drawContent), density and direction. */
class NodeDrawScope(@JvmField val canvasScope: CanvasScope, private val content: () -> Unit) : DensityInfo {
    override val density get() = canvasScope.drawParams.density.density
    fun getLayoutDirection() = canvasScope.drawParams.layoutDirection
    fun drawContent() = content()
}

/** A size packed as float width (high) and height (low). */
object SizeChecks {
    @JvmStatic fun isEmpty(size: Long) = Float.fromBits((size ushr 32).toInt()) <= 0f || Float.fromBits(size.toInt()) <= 0f
}

object RenderNodes {
    @JvmStatic fun create() = RenderNode("AndroidEdgeEffectOverscrollEffect")
    @JvmStatic fun setPosition(node: RenderNode, width: Int, height: Int) = node.setPosition(0, 0, width, height)
}

object EdgeEffectApi31 {
    @JvmStatic fun getDistance(effect: EdgeEffect) = effect.distance
    @JvmStatic fun pullDistance(effect: EdgeEffect, delta: Float, displacement: Float) = effect.onPullDistance(delta, displacement)
}

enum class Axis { Vertical, Horizontal }

/** The overscroll's edge effects, made on first need, and their negations (the opposite pull while stretching). */
class EdgeEffectSet(private val context: Context) {
    @JvmField var top: EdgeEffect? = null
    @JvmField var bottom: EdgeEffect? = null
    @JvmField var left: EdgeEffect? = null
    @JvmField var right: EdgeEffect? = null
    @JvmField var topNegation: EdgeEffect? = null
    @JvmField var bottomNegation: EdgeEffect? = null
    @JvmField var leftNegation: EdgeEffect? = null
    @JvmField var rightNegation: EdgeEffect? = null

    fun create(axis: Axis) = EdgeEffect(context)
    fun topEffect() = top ?: create(Axis.Vertical).also { top = it }
    fun bottomEffect() = bottom ?: create(Axis.Vertical).also { bottom = it }
    fun leftEffect() = left ?: create(Axis.Horizontal).also { left = it }
    fun rightEffect() = right ?: create(Axis.Horizontal).also { right = it }

    companion object {
        @JvmStatic fun isAnimating(effect: EdgeEffect?) = effect != null && !effect.isFinished
        @JvmStatic fun isStretched(effect: EdgeEffect?) = effect != null && Build.VERSION.SDK_INT >= 31 && effect.distance != 0f
    }
}

/** The overscroll effect: the container size, the pointer's place in it (displacement, as fractions) and the redraw signal. */
class OverscrollController {
    @JvmField val redrawSignal = mutableStateOf(Unit, neverEqualPolicy())
    @JvmField var containerSize = 0L
    @JvmField var pointerPosition: Long? = null

    fun updateSize(size: Long) { containerSize = size }
    fun invalidate() { redrawSignal.value = Unit }
    fun displacement(): Long {
        val w = Float.fromBits((containerSize ushr 32).toInt()); val h = Float.fromBits(containerSize.toInt())
        val p = pointerPosition
        val x = if (p == null) 0.5f else Float.fromBits((p ushr 32).toInt()) / w
        val y = if (p == null) 0.5f else Float.fromBits(p.toInt()) / h
        return (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL)
    }
}

/** PaddingValues in dp: left and right follow the layout direction. */
class EdgePadding(@JvmField val start: Float, @JvmField val top: Float, @JvmField val end: Float, @JvmField val bottom: Float) {
    fun leftPadding(direction: LayoutDir) = if (direction == LayoutDirection.Rtl) end else start
    fun topPadding() = top
    fun rightPadding(direction: LayoutDir) = if (direction == LayoutDirection.Rtl) start else end
    fun bottomPadding() = bottom
}

/** DelegatingNode: the nodes it delegates to; a draw node draws in a draw scope. */
interface DelegateNode
open class NodeBase : ModifierNode() {
    @JvmField val delegates = ArrayList<DelegateNode>()
    fun addDelegate(node: DelegateNode) { delegates.add(node) }
}
interface DrawNode { fun drawInto(scope: NodeDrawScope) }
