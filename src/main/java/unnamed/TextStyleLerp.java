/*
 * Composable body that interpolates every span and paragraph attribute of fromStyle toward toStyle
 * by the current progress fraction, and so builds a new TextStyle. If useTextColor is set, the
 * interpolated color is then replaced with textColor's value. The content color and the final
 * style are handed, together with a wrapper around content and scope, to
 * TextStyleProvider.provide. The progress, contentColor and textColor states are read during
 * composition, so a change in any of them leads to another pass. When the changed flags allow
 * skipping, none of this runs.
 */
package unnamed;

import androidx.compose.runtime.State;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextStyleLerp implements Function2 {
    public final TextStyle fromStyle;
    public final TextStyle toStyle;
    /**
     * This value is read as a Number and converted to the float fraction each time the body
     * executes.
     */
    public final State progress;
    public final State contentColor;
    /**
     * When true, the value of textColor replaces the interpolated foreground color in the final
     * style. The other styling is unaffected.
     */
    public final boolean useTextColor;
    public final State textColor;
    public final ComposableContent content;
    public final ContentScope scope;

    public TextStyleLerp(TextStyle fromStyle, TextStyle toStyle, StateImpl progress, StateImpl contentColor, boolean useTextColor, StateImpl textColor, ComposableContent content, ContentScope scope) {
        this.fromStyle = fromStyle;
        this.toStyle = toStyle;
        this.progress = progress;
        this.contentColor = contentColor;
        this.useTextColor = useTextColor;
        this.textColor = textColor;
        this.content = content;
        this.scope = scope;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        // The second argument is true when the low two bits of changed are not 2. If shouldExecute
        // returns false, the earlier output is kept through skipToGroupEnd.
        if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
            // The fraction is used as it is; only the font weight below is clamped afterwards.
            float fraction = ((Number) this.progress.getValue()).floatValue();
            TextStyle startStyle = this.fromStyle;
            SpanStyle startSpan = startStyle.spanStyle;
            TextStyle stopStyle = this.toStyle;
            SpanStyle stopSpan = stopStyle.spanStyle;
            TextForegroundStyle startForeground = startSpan.foreground;
            TextForegroundStyle stopForeground = stopSpan.foreground;
            // The foreground is chosen in three ways: two plain colors are blended, two brushes
            // get a picked brush with a blended alpha, and a mix of the two kinds falls back to a
            // discrete pick.
            boolean startIsBrush = startForeground instanceof BrushStyle;
            TextForegroundStyle foreground = UnspecifiedStyle.INSTANCE;
            if (!startIsBrush && !(stopForeground instanceof BrushStyle)) {
                // Blended colors stay UnspecifiedStyle only when the blend itself comes out
                // unspecified.
                long color = Colors.lerp(fraction, startForeground.getColor(), stopForeground.getColor());
                // 16L is the packed value of an unspecified color
                if (color != 16L) {
                    foreground = new ColorStyle(color);
                }
            } else if (startIsBrush && stopForeground instanceof BrushStyle) {
                BrushStyle startBrush = (BrushStyle) startForeground;
                ShaderBrush startShader = startBrush.brush;
                BrushStyle stopBrush = (BrushStyle) stopForeground;
                Brush brush = (Brush) TextLerp.lerpDiscrete(startShader, stopBrush.brush, fraction);
                // The alpha blends continuously even though the brush is picked, so alphas of 1.0
                // and 0.5 at fraction 0.5 give 0.75.
                float alpha = MathLerp.lerp(startBrush.alpha, stopBrush.alpha, fraction);
                // If the picked brush is null, the foreground stays UnspecifiedStyle.
                if (brush != null) {
                    if (brush instanceof SolidColor) {
                        // A solid brush collapses to a plain color with the blended alpha folded
                        // into it. As in the color branch, an unspecified result leaves the
                        // foreground unspecified.
                        long color = BrushAlpha.modulateAlpha(alpha, ((SolidColor) brush).value);
                        if (color != 16L) {
                            foreground = new ColorStyle(color);
                        }
                    } else {
                        if (!(brush instanceof ShaderBrush)) {
                            Errors.noWhenBranchMatched();
                            return null;
                        }
                        ShaderBrush shaderBrush = (ShaderBrush) brush;
                        foreground = new BrushStyle(shaderBrush, alpha);
                    }
                }
            } else {
                // A color and a brush cannot be blended, so the whole foreground object comes from
                // lerpDiscrete.
                foreground = (TextForegroundStyle) TextLerp.lerpDiscrete(startForeground, stopForeground, fraction);
            }
            FontFamily fontFamily = (FontFamily) TextLerp.lerpDiscrete(startSpan.fontFamily, stopSpan.fontFamily, fraction);
            long fontSize = TextLerp.lerpTextUnit(fraction, startSpan.fontSize, stopSpan.fontSize);
            FontWeight startWeight = startSpan.fontWeight;
            // A missing weight counts as normal on either side, so a null weight can still be
            // interpolated against a set one.
            FontWeight fromWeight = startWeight == null ? FontWeight.normal : startWeight;
            FontWeight stopWeight = stopSpan.fontWeight;
            FontWeight toWeight = stopWeight == null ? FontWeight.normal : stopWeight;
            // Weights are blended as integers and then clamped to 1..1000, so a fraction outside
            // 0..1 cannot produce an out-of-range weight. For example, 400 to 700 at 0.5 gives
            // 550.
            int weight = Ranges.coerceIn(MathLerp.lerpInt(fraction, fromWeight.weight, toWeight.weight), 1, 1000);
            FontWeight fontWeight = new FontWeight(weight);
            FontStyle fontStyle = (FontStyle) TextLerp.lerpDiscrete(startSpan.fontStyle, stopSpan.fontStyle, fraction);
            FontSynthesis fontSynthesis = (FontSynthesis) TextLerp.lerpDiscrete(startSpan.fontSynthesis, stopSpan.fontSynthesis, fraction);
            String fontFeatureSettings = (String) TextLerp.lerpDiscrete(startSpan.fontFeatureSettings, stopSpan.fontFeatureSettings, fraction);
            long letterSpacing = TextLerp.lerpTextUnit(fraction, startSpan.letterSpacing, stopSpan.letterSpacing);
            BaselineShift startShift = startSpan.baselineShift;
            // A missing baseline shift counts as multiplier 0, so null against 0.5 at fraction 0.5
            // gives 0.25.
            float startMultiplier = startShift != null ? startShift.multiplier : 0.0F;
            BaselineShift stopShift = stopSpan.baselineShift;
            float multiplier = MathLerp.lerp(startMultiplier, stopShift != null ? stopShift.multiplier : 0.0F, fraction);
            TextGeometricTransform startTransform = startSpan.geometricTransform;
            // stopTransform starts as None, which lets it also serve as the fallback when the
            // start transform is null. It is overwritten only if the stop side has its own
            // transform.
            TextGeometricTransform stopTransform = TextGeometricTransform.None;
            if (startTransform == null) {
                startTransform = stopTransform;
            }
            TextGeometricTransform stopValue = stopSpan.geometricTransform;
            if (stopValue != null) {
                stopTransform = stopValue;
            }
            float scaleX = MathLerp.lerp(startTransform.scaleX, stopTransform.scaleX, fraction);
            float skewX = MathLerp.lerp(startTransform.skewX, stopTransform.skewX, fraction);
            TextGeometricTransform geometricTransform = new TextGeometricTransform(scaleX, skewX);
            LocaleList localeList = (LocaleList) TextLerp.lerpDiscrete(startSpan.localeList, stopSpan.localeList, fraction);
            long background = Colors.lerp(fraction, startSpan.background, stopSpan.background);
            TextDecoration textDecoration = (TextDecoration) TextLerp.lerpDiscrete(startSpan.textDecoration, stopSpan.textDecoration, fraction);
            Shadow startShadow = startSpan.shadow;
            // A missing shadow on either side becomes a default Shadow, so color, offset and blur
            // always have two values to blend.
            if (startShadow == null) {
                startShadow = new Shadow();
            }
            Shadow stopShadow = stopSpan.shadow;
            if (stopShadow == null) {
                stopShadow = new Shadow();
            }
            long shadowColor = Colors.lerp(fraction, startShadow.color, stopShadow.color);
            // Offsets pack x in the high 32 bits and y in the low 32 bits
            long startOffset = startShadow.offset;
            long stopOffset = stopShadow.offset;
            float offsetX = MathLerp.lerp(Float.intBitsToFloat((int) (startOffset >> 32)), Float.intBitsToFloat((int) (stopOffset >> 32)), fraction);
            float offsetY = MathLerp.lerp(Float.intBitsToFloat((int) (startOffset & 0xffffffffL)),
                    Float.intBitsToFloat((int) (stopOffset & 0xffffffffL)), fraction);
            long offsetXBits = Float.floatToRawIntBits(offsetX);
            int offsetYBits = Float.floatToRawIntBits(offsetY);
            float blurRadius = MathLerp.lerp(startShadow.blurRadius, stopShadow.blurRadius, fraction);
            // The y bits are masked because widening the int sign-extends it. Without the mask, a
            // negative y such as -1.0f would fill the upper 32 bits and overwrite x.
            Shadow shadow = new Shadow(blurRadius, shadowColor, offsetXBits << 32 | offsetYBits & 0xffffffffL);
            PlatformSpanStyle startPlatform = startSpan.platformStyle;
            PlatformSpanStyle stopPlatform = stopSpan.platformStyle;
            // This is null only when both sides are null. Otherwise it is the start style, or
            // DEFAULT when the start is null; the stop style plays no part.
            PlatformSpanStyle platformStyle = startPlatform == null && stopPlatform == null ? null : startPlatform == null ? PlatformSpanStyle.DEFAULT : startPlatform;
            DrawStyle drawStyle = (DrawStyle) TextLerp.lerpDiscrete(startSpan.drawStyle, stopSpan.drawStyle, fraction);
            BaselineShift baselineShift = new BaselineShift(multiplier);
            SpanStyle spanStyle = new SpanStyle(foreground, fontSize, fontWeight, fontStyle, fontSynthesis, fontFamily, fontFeatureSettings, letterSpacing, baselineShift, geometricTransform, localeList, background, textDecoration, shadow, platformStyle, drawStyle);
            ParagraphStyle startParagraph = startStyle.paragraphStyle;
            ParagraphStyle stopParagraph = stopStyle.paragraphStyle;
            int startAlign = startParagraph.textAlign;
            TextAlign fromAlign = new TextAlign(startAlign);
            int stopAlign = stopParagraph.textAlign;
            // Align and direction are stored as raw ints. They are boxed into their wrapper types
            // so lerpDiscrete can choose one, and then unboxed for ParagraphStyle; line break and
            // hyphens are handled the same way below.
            int textAlign = ((TextAlign) TextLerp.lerpDiscrete(fromAlign, new TextAlign(stopAlign), fraction)).value;
            int startDirection = startParagraph.textDirection;
            TextDirection fromDirection = new TextDirection(startDirection);
            int stopDirection = stopParagraph.textDirection;
            int textDirection = ((TextDirection) TextLerp.lerpDiscrete(fromDirection, new TextDirection(stopDirection), fraction)).value;
            long lineHeight = TextLerp.lerpTextUnit(fraction, startParagraph.lineHeight, stopParagraph.lineHeight);
            TextIndent startIndent = startParagraph.textIndent;
            // A null indent counts as TextIndent.None, so first-line and rest-line values always
            // exist to blend.
            if (startIndent == null) {
                startIndent = TextIndent.None;
            }
            TextIndent stopIndent = stopParagraph.textIndent;
            if (stopIndent == null) {
                stopIndent = TextIndent.None;
            }
            long firstLine = TextLerp.lerpTextUnit(fraction, startIndent.firstLine, stopIndent.firstLine);
            long restLine = TextLerp.lerpTextUnit(fraction, startIndent.restLine, stopIndent.restLine);
            TextIndent textIndent = new TextIndent(firstLine, restLine);
            PlatformParagraphStyle platformParagraph = startParagraph.platformStyle;
            PlatformParagraphStyle stopPlatformParagraph = stopParagraph.platformStyle;
            // If both sides are null the result stays null. Otherwise a missing side takes
            // DEFAULT, and a new style is built only when includeFontPadding differs. When the
            // flags match, the start style is kept along with its own emoji setting.
            if (platformParagraph == null && stopPlatformParagraph == null) {
                platformParagraph = null;
            } else {
                PlatformParagraphStyle defaultStyle = PlatformParagraphStyle.DEFAULT;
                if (platformParagraph == null) {
                    platformParagraph = defaultStyle;
                }
                boolean startPadding = platformParagraph.includeFontPadding;
                if (stopPlatformParagraph == null) {
                    stopPlatformParagraph = defaultStyle;
                }
                boolean stopPadding = stopPlatformParagraph.includeFontPadding;
                if (startPadding != stopPadding) {
                    int startEmoji = platformParagraph.emojiSupportMatch;
                    EmojiSupportMatch fromEmoji = new EmojiSupportMatch(startEmoji);
                    int stopEmoji = stopPlatformParagraph.emojiSupportMatch;
                    int emojiSupportMatch = ((EmojiSupportMatch) TextLerp.lerpDiscrete(fromEmoji, new EmojiSupportMatch(stopEmoji), fraction)).value;
                    boolean includeFontPadding = (Boolean) TextLerp.lerpDiscrete(startPadding, stopPadding, fraction);
                    platformParagraph = new PlatformParagraphStyle(emojiSupportMatch, includeFontPadding);
                }
            }
            LineHeightStyle lineHeightStyle = (LineHeightStyle) TextLerp.lerpDiscrete(startParagraph.lineHeightStyle, stopParagraph.lineHeightStyle, fraction);
            int startLineBreak = startParagraph.lineBreak;
            LineBreak fromLineBreak = new LineBreak(startLineBreak);
            int stopLineBreak = stopParagraph.lineBreak;
            int lineBreak = ((LineBreak) TextLerp.lerpDiscrete(fromLineBreak, new LineBreak(stopLineBreak), fraction)).value;
            int startHyphens = startParagraph.hyphens;
            Hyphens fromHyphens = new Hyphens(startHyphens);
            int stopHyphens = stopParagraph.hyphens;
            int hyphens = ((Hyphens) TextLerp.lerpDiscrete(fromHyphens, new Hyphens(stopHyphens), fraction)).value;
            TextMotion textMotion = (TextMotion) TextLerp.lerpDiscrete(startParagraph.textMotion, stopParagraph.textMotion, fraction);
            // All paragraph attributes are combined with the span style into the interpolated
            // TextStyle before any text color override is applied.
            ParagraphStyle paragraphStyle = new ParagraphStyle(textAlign, textDirection, lineHeight, textIndent, platformParagraph, lineHeightStyle, lineBreak, hyphens, textMotion);
            TextStyle lerped = new TextStyle(spanStyle, paragraphStyle);
            // The color override is applied to the interpolated style through copy; everything
            // else in that style is left as interpolated.
            TextStyle style = this.useTextColor ? TextStyle.copy(lerped, ((Color) this.textColor.getValue()).value, 0L, null, null, 0L, 0L, null, 16777214) : lerped;
            long color = ((Color) this.contentColor.getValue()).value;
            // content and scope are copied into locals so that the wrapper lambda captures those
            // values instead of this object.
            ComposableContent content = this.content;
            ContentScope scope = this.scope;
            TextStyleProvider.provide(color, style, ComposeUtils.composableLambda(1157484991, (ComposableContent) (c, ch) -> AppLambda.call(content, scope, (Composer) c, ch, true), composer), composer, 384);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
