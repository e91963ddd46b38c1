/*
 * Holds four nullable drawing objects, an image bitmap, a canvas, a draw scope and a border path,
 * all starting null and assigned from outside. Equality and hashing compare all four fields by
 * value, so two caches holding equal objects compare equal.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class BorderCache {
    public BitmapImage imageBitmap = null;
    public DrawCanvas canvas = null;
    public CanvasScope canvasDrawScope = null;
    public OutlinePath borderPath = null;

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof BorderCache) {
                BorderCache borderCache = (BorderCache) other;
                if (Intrinsics.areEqual(imageBitmap, borderCache.imageBitmap) && Intrinsics.areEqual(canvas, borderCache.canvas)
                        && Intrinsics.areEqual(canvasDrawScope, borderCache.canvasDrawScope)
                        && Intrinsics.areEqual(borderPath, borderCache.borderPath)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        BitmapImage imageBitmap = this.imageBitmap;
        // Folds the four hashes together, multiplying by 31 between them and using 0 for each null
        // field, which keeps the result consistent with equals.
        int result = (imageBitmap == null ? 0 : imageBitmap.hashCode()) * 31;
        DrawCanvas canvas = this.canvas;
        result = (result + (canvas == null ? 0 : canvas.hashCode())) * 31;
        CanvasScope canvasDrawScope = this.canvasDrawScope;
        result = (result + (canvasDrawScope == null ? 0 : canvasDrawScope.hashCode())) * 31;
        OutlinePath borderPath = this.borderPath;
        return result + (borderPath != null ? borderPath.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "BorderCache(imageBitmap=" + imageBitmap + ", canvas=" + canvas + ", canvasDrawScope=" + canvasDrawScope + ", borderPath=" + borderPath + ")";
    }
}
