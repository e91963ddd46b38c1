// Stand-ins for Compose UI's layout-modifier pieces that IntrinsicWidthNode names: constraints, measurables, placeables, the measure result.
package unnamed

/** Constraints packed as min width, max width, min height, max height, 16 bits each; 0xFFFF is unbounded. */
object Constraints {
    private fun field(c: Long, shift: Int) = ((c ushr shift) and 0xFFFF).toInt().let { if (it == 0xFFFF) INF else it }
    @JvmStatic fun minWidth(c: Long) = field(c, 48)
    @JvmStatic fun maxWidth(c: Long) = field(c, 32)
    @JvmStatic fun minHeight(c: Long) = field(c, 16)
    @JvmStatic fun maxHeight(c: Long) = field(c, 0)
}

object ConstraintUtils {
    @JvmStatic fun pack(minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int): Long {
        fun f(v: Int) = minOf(v, 0xFFFF).toLong()
        return (f(minWidth) shl 48) or (f(maxWidth) shl 32) or (f(minHeight) shl 16) or f(maxHeight)
    }

    /** Constraints.constrain: the other constraints coerced into these. */
    @JvmStatic fun enforceWidth(c: Long, other: Long): Long {
        val minW = Constraints.minWidth(c); val maxW = Constraints.maxWidth(c)
        val minH = Constraints.minHeight(c); val maxH = Constraints.maxHeight(c)
        return pack(Constraints.minWidth(other).coerceIn(minW, maxW), Constraints.maxWidth(other).coerceIn(minW, maxW),
            Constraints.minHeight(other).coerceIn(minH, maxH), Constraints.maxHeight(other).coerceIn(minH, maxH))
    }
}

enum class IntrinsicSize { Min, Max }

interface IntrinsicMeasureScope

/** A child that can be measured with constraints. */
interface Measurable : IntrinsicMeasurable {
    fun measure(constraints: Long): Placeable
}

class Placeable(width: Int, height: Int) : Child(width, height)

/** The result of measuring: the size, and the block that places the children. */
class MeasureResult(@JvmField val width: Int, @JvmField val height: Int, @JvmField val alignmentLines: Map<*, *>, @JvmField val placement: PlacementBlock) {
    fun placeChildren() = placement.invoke(null)
}

open class MeasureScope : IntrinsicMeasureScope {
    fun layout(width: Int, height: Int, alignmentLines: Map<*, *>, placement: PlacementBlock) = MeasureResult(width, height, alignmentLines, placement)
}

object EmptyAlignmentLines : Map<Any?, Int> by emptyMap()

/** The placement lambda: kind 1 places the placeable at the origin. */
class PlacementBlock(@JvmField val placeable: Placeable, @JvmField val kind: Int) : Function1<Any?, Unit> {
    override fun invoke(scope: Any?) { placeable.x = 0; placeable.y = 0 }
}

/** LayoutModifierNode: measures its child and answers intrinsic queries. */
interface IntrinsicModifier {
    fun minIntrinsicWidth(scope: IntrinsicMeasureScope, measurable: Measurable, height: Int): Int
    fun maxIntrinsicWidth(scope: IntrinsicMeasureScope, measurable: Measurable, height: Int): Int
    fun minIntrinsicHeight(scope: IntrinsicMeasureScope, measurable: Measurable, width: Int): Int
    fun maxIntrinsicHeight(scope: IntrinsicMeasureScope, measurable: Measurable, width: Int): Int
    fun measure(scope: MeasureScope, measurable: Measurable, constraints: Long): MeasureResult
}
