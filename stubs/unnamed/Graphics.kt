// Stand-ins for Compose UI graphics values the library copies name: packed colors and offsets, shapes, round rects, bitmaps, the draw cache.
package unnamed

import android.graphics.Bitmap
import java.util.Locale

/** TransformOrigin: the pivot as packed fractions (x high, y low). */
object TransformOrigin {
    @JvmField val Center = (0.5f.toRawBits().toLong() shl 32) or (0.5f.toRawBits().toLong() and 0xFFFFFFFFL)
}

/** RoundRect: the bounds and each corner's radii packed as x (high) and y (low). */
class RoundedRect(
    @JvmField val left: Float, @JvmField val top: Float, @JvmField val right: Float, @JvmField val bottom: Float,
    @JvmField val topLeftRadius: Long, @JvmField val topRightRadius: Long,
    @JvmField val bottomRightRadius: Long, @JvmField val bottomLeftRadius: Long
)

/** Color (gj): packed colors compare by value. */
object gj {
    @JvmField val h = 0

    @JvmStatic fun c(first: Long, second: Long) = first == second
}

/** Offset helpers: packed x (high) and y (low) floats. */
object Millis {
    @JvmStatic fun same(first: Long, second: Long) = first == second

    @JvmStatic fun format(offset: Long): String {
        val x = Float.fromBits((offset ushr 32).toInt())
        val y = Float.fromBits(offset.toInt())
        if (x.isNaN() || y.isNaN()) return "Offset.Unspecified"
        return "Offset(" + String.format(Locale.ROOT, "%.1f", x) + ", " + String.format(Locale.ROOT, "%.1f", y) + ")"
    }
}

/** The outlined steps of Shadow's hashCode and toString. */
object ShadowFormat {
    @JvmStatic fun combineHash(accumulated: Int, factor: Int, value: Long) = (accumulated + value.hashCode()) * factor

    /** An sRGB color (ARGB in the high 32 bits) as Color's toString writes it. */
    @JvmStatic fun appendColor(color: Long, sb: StringBuilder, next: String) {
        val argb = (color ushr 32).toInt()
        fun part(shift: Int) = ((argb ushr shift) and 0xFF) / 255f
        sb.append("Color(").append(part(16)).append(", ").append(part(8)).append(", ").append(part(0))
            .append(", ").append(part(24)).append(", sRGB IEC61966-2.1)").append(next)
    }

    @JvmStatic fun finish(sb: StringBuilder, value: Float, end: Char) = sb.append(value).append(end).toString()
}

interface BitmapImage
interface DrawCanvas
interface OutlinePath
/** CanvasDrawScope: its draw params, the draw context over them, and the size drawn at. */
open class CanvasScope {
    @JvmField val drawParams = DrawParams()
    @JvmField val drawContext = DrawState(this)
    fun getSize() = drawContext.getSize()
}

/** CornerSize: in dp, or a percent of the shape's shorter side; RoundedCornerShape with one size for all corners. */
class CornerSize(@JvmField val size: Float, @JvmField val percent: Boolean)

class RoundedCornerShape(@JvmField val corner: CornerSize) : ShapeModel

/** material3's ShapeTokens: the corner shapes and the full corner. */
object ShapeTokens {
    @JvmField val cornerExtraExtraLarge = RoundedCornerShape(CornerSize(48f, false))
    @JvmField val cornerExtraLarge = RoundedCornerShape(CornerSize(28f, false))
    @JvmField val cornerExtraLargeIncreased = RoundedCornerShape(CornerSize(32f, false))
    @JvmField val cornerExtraSmall = RoundedCornerShape(CornerSize(4f, false))
    @JvmField val cornerLarge = RoundedCornerShape(CornerSize(16f, false))
    @JvmField val cornerLargeIncreased = RoundedCornerShape(CornerSize(20f, false))
    @JvmField val cornerMedium = RoundedCornerShape(CornerSize(12f, false))
    @JvmField val cornerSmall = RoundedCornerShape(CornerSize(8f, false))
    @JvmField val cornerFull = CornerSize(100f, true)
}

/** ImageBitmap over an android Bitmap. */
class BitmapHolder(@JvmField val bitmap: Bitmap) : BitmapImage

/** CacheDrawScope: the cache's size (width high, height low) and the draw step it keeps. */
interface DrawCacheParams {
    fun getSize(): Long
}

class CacheScope(@JvmField val params: DrawCacheParams) {
    @JvmField var drawResult: TintedDraw? = null

    fun drawWithContent(block: TintedDraw): TintedDraw {
        drawResult = block
        return block
    }
}

/** A draw-with-content step: the content, then the image tinted by the filter. */
class TintedDraw(@JvmField val content: Function0<Any?>, @JvmField val flag: Boolean, @JvmField val image: BitmapHolder, @JvmField val filter: TintFilter)
