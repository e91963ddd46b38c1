// Stand-ins for Compose ui-text's styles as TextStyleLerp blends them: span and paragraph styles, their values, the lerp helpers.
package unnamed

import androidx.compose.runtime.State
import androidx.compose.runtime.compositionLocalOf

/** A text style: its span and paragraph halves. */
class TextStyle(@JvmField val spanStyle: SpanStyle, @JvmField val paragraphStyle: ParagraphStyle) {
    companion object {
        /** The font weights that Text's weight slot receives under this name. */
        @JvmField val INSTANCE = FontWeightValue.MEDIUM
        @JvmField val SemiBold = FontWeightValue.SEMI_BOLD

        /** copy with the colour given (mask bit 0 clear); its one caller leaves the other slots at their defaults. */
        @JvmStatic fun copy(style: TextStyle, color: Long, fontSize: Long, fontWeight: FontWeight?, fontStyle: FontStyle?, letterSpacing: Long,
            lineHeight: Long, textAlign: TextAlign?, mask: Int): TextStyle {
            if (mask and 1 != 0) return style
            val s = style.spanStyle
            return TextStyle(SpanStyle(ColorStyle(color), s.fontSize, s.fontWeight, s.fontStyle, s.fontSynthesis, s.fontFamily, s.fontFeatureSettings,
                s.letterSpacing, s.baselineShift, s.geometricTransform, s.localeList, s.background, s.textDecoration, s.shadow, s.platformStyle,
                s.drawStyle), style.paragraphStyle)
        }
    }
}

class SpanStyle(
    @JvmField val foreground: TextForegroundStyle, @JvmField val fontSize: Long, @JvmField val fontWeight: FontWeight?,
    @JvmField val fontStyle: FontStyle?, @JvmField val fontSynthesis: FontSynthesis?, @JvmField val fontFamily: FontFamily?,
    @JvmField val fontFeatureSettings: String?, @JvmField val letterSpacing: Long, @JvmField val baselineShift: BaselineShift?,
    @JvmField val geometricTransform: TextGeometricTransform?, @JvmField val localeList: LocaleList?, @JvmField val background: Long,
    @JvmField val textDecoration: TextDecoration?, @JvmField val shadow: Shadow?, @JvmField val platformStyle: PlatformSpanStyle?,
    @JvmField val drawStyle: DrawStyle?,
)

class ParagraphStyle(
    @JvmField val textAlign: Int, @JvmField val textDirection: Int, @JvmField val lineHeight: Long, @JvmField val textIndent: TextIndent?,
    @JvmField val platformStyle: PlatformParagraphStyle?, @JvmField val lineHeightStyle: LineHeightStyle?, @JvmField val lineBreak: Int,
    @JvmField val hyphens: Int, @JvmField val textMotion: TextMotion?,
)

/** The text's foreground: a colour, a brush with an alpha, or unspecified (colour 16). */
interface TextForegroundStyle { fun getColor(): Long }
class ColorStyle(@JvmField val value: Long) : TextForegroundStyle { override fun getColor() = value }
class BrushStyle(@JvmField val brush: ShaderBrush, @JvmField val alpha: Float) : TextForegroundStyle { override fun getColor() = 16L }
object UnspecifiedStyle : TextForegroundStyle { override fun getColor() = 16L }
abstract class Brush
class SolidColor(@JvmField val value: Long) : Brush()
abstract class ShaderBrush : Brush()

/** Values that blend only discretely, and the int-backed ones boxed. */
interface FontStyle
interface FontSynthesis
interface DrawStyle
class LocaleList
class LineHeightStyle
class TextMotion
class BaselineShift(@JvmField val multiplier: Float)
class PlatformSpanStyle { companion object { @JvmField val DEFAULT = PlatformSpanStyle() } }
class PlatformParagraphStyle(@JvmField val emojiSupportMatch: Int, @JvmField val includeFontPadding: Boolean) {
    companion object { @JvmField val DEFAULT = PlatformParagraphStyle(0, false) }
}
data class TextAlign(@JvmField val value: Int)
data class TextDirection(@JvmField val value: Int)
data class EmojiSupportMatch(@JvmField val value: Int)
data class LineBreak(@JvmField val value: Int)
data class Hyphens(@JvmField val value: Int)

/** State read by TextStyleLerp; a boxed Color. */
interface StateImpl : State<Any?>
class Color(@JvmField val value: Long) {
    companion object {
        @JvmField val accent = AppColors.accent
        @JvmStatic fun copyWithAlpha(alpha: Float, color: Long) = Colors.withAlpha(alpha, color)
    }
}

/** m3's TextFieldLabelScope, as a type. */
interface ContentScope

object TextLerp {
    @JvmStatic fun lerpDiscrete(start: Any?, stop: Any?, fraction: Float) = if (fraction < 0.5f) start else stop

    /** A text unit (type high, value low) blended; an unspecified one (type 0) switches discretely. */
    @JvmStatic fun lerpTextUnit(fraction: Float, start: Long, stop: Long): Long =
        if (start ushr 32 == 0L || stop ushr 32 == 0L) lerpDiscrete(start, stop, fraction) as Long
        else (start and -0x100000000L) or (MathLerp.lerp(Ui.sp(start), Ui.sp(stop), fraction).toRawBits().toLong() and 0xFFFFFFFFL)
}

object MathLerp {
    @JvmStatic fun lerp(start: Float, stop: Float, fraction: Float) = start + (stop - start) * fraction
    @JvmStatic fun lerpInt(fraction: Float, start: Int, stop: Int) = start + Math.round((stop - start) * fraction.toDouble()).toInt()
}

object BrushAlpha {
    /** Color.modulate: the colour's alpha scaled, unless the alpha is NaN or at least 1. */
    @JvmStatic fun modulateAlpha(alpha: Float, color: Long) =
        if (alpha.isNaN() || alpha >= 1f) color else Colors.withAlpha(((color ushr 56).toInt() and 0xFF) / 255f * alpha, color)
}

object Ranges {
    @JvmStatic fun coerceIn(value: Int, min: Int, max: Int) = value.coerceIn(min, max)
}

/** material3's ProvideContentColorTextStyle: the content colour and the text style provided to the content. */
object TextStyleProvider {
    @JvmField val localContentColor = compositionLocalOf { Color(0xFF000000L shl 32) }
    @JvmField val localTextStyle = compositionLocalOf<TextStyle?> { null }

    @JvmStatic fun provide(color: Long, style: TextStyle, content: Any, c: Composer, changed: Int) =
        c.provide(localContentColor, Color(color)) { c.provide(localTextStyle, style) { AppLambda.call(content, null, it, 0, false) } }
}
