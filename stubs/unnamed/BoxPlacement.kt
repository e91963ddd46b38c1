// Stand-ins for Compose foundation-layout's box placement as its placement lambda names it, placing by the renderer's Align.
package unnamed

import kotlin.math.roundToInt

/** Function1 under the decompiled name Invokable1. */
interface Invokable1 : Function1<Any?, Any?>

/** Placeable: its measured size and, once placed, its position. */
open class Child(@JvmField val width: Int, @JvmField val height: Int) {
    @JvmField var x = 0
    @JvmField var y = 0
}

/** Measurable, PlacementScope and MeasureScope as the lambda passes them on. */
interface ChildConstraints
interface PlacementContext
interface LayoutDirectionProvider {
    fun getLayoutDirection(): LayoutDirection
}

/** The box's measure policy: value is its alignment. */
class DensityHolder(@JvmField val value: Align)

object PlaceChildren {
    /** Places the child within width by height by the alignment, mirrored right to left. */
    @JvmStatic
    fun place(scope: PlacementContext?, child: Child, measurable: ChildConstraints?, direction: LayoutDirection, width: Int, height: Int, alignment: Align) {
        val x = alignment.place(width - child.width, false).roundToInt()
        child.x = if (direction == LayoutDirection.Ltr) x else width - child.width - x
        child.y = alignment.place(height - child.height, true).roundToInt()
    }
}
