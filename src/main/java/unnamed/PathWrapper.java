/*
 * Wraps an android.graphics.Path and adds rectangle, rounded-rectangle, path-combine, fill-type
 * and translation operations. Matrix, bounds rectangle and corner-radii array are allocated on
 * first use and reused by later calls.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

public final class PathWrapper {
    public final Path path;
    public Matrix matrix;
    public RectF bounds;
    public float[] cornerRadii;

    public PathWrapper(Path path) {
        this.path = path;
    }

    /**
     * Appends the source path at zero offset; a null source fails the instanceof check and throws
     * instead.
     */
    public static void addPath(PathWrapper target, PathWrapper source) {
        Path targetPath = target.path;
        if(source instanceof PathWrapper) {
            targetPath.addPath(source.path, Float.intBitsToFloat(0), Float.intBitsToFloat(0));
            return;
        }
        throw new UnsupportedOperationException("Unable to obtain android.graphics.Path");
    }

    /**
     * Rejects NaN edges before writing the shared bounds rectangle, then adds it counterclockwise.
     */
    public static void addRect(PathWrapper target, CursorRect rect) {
        float left = rect.left;
        float bottom = rect.bottom;
        float right = rect.right;
        float top = rect.top;
        if(Float.isNaN(left) || Float.isNaN(top) || Float.isNaN(right) || Float.isNaN(bottom)) {
            Errors.illegalState("Invalid rectangle, make sure no value is NaN");
        }
        if(target.bounds == null) {
            target.bounds = new RectF();
        }
        RectF bounds = target.bounds;
        bounds.getClass();
        bounds.set(left, top, right, bottom);
        Path path = target.path;
        RectF rectBounds = target.bounds;
        rectBounds.getClass();
        path.addRect(rectBounds, Path.Direction.CCW);
    }

    /**
     * Fills the eight-entry radii array as x, y pairs for the top-left, top-right, bottom-right
     * and bottom-left corners, the order Path.addRoundRect expects.
     */
    public static void addRoundRect(PathWrapper target, RoundedRect roundRect) {
        if(target.bounds == null) {
            target.bounds = new RectF();
        }
        RectF bounds = target.bounds;
        bounds.getClass();
        bounds.set(roundRect.left, roundRect.top, roundRect.right, roundRect.bottom);
        if(target.cornerRadii == null) {
            target.cornerRadii = new float[8];
        }
        float[] radii = target.cornerRadii;
        radii.getClass();
        // each corner radius packs x in the high and y in the low 32 bits
        long topLeft = roundRect.topLeftRadius;
        radii[0] = Float.intBitsToFloat(((int)(topLeft >> 0x20)));
        radii[1] = Float.intBitsToFloat(((int)(topLeft & 0xFFFFFFFFL)));
        long topRight = roundRect.topRightRadius;
        radii[2] = Float.intBitsToFloat(((int)(topRight >> 0x20)));
        radii[3] = Float.intBitsToFloat(((int)(topRight & 0xFFFFFFFFL)));
        long bottomRight = roundRect.bottomRightRadius;
        radii[4] = Float.intBitsToFloat(((int)(bottomRight >> 0x20)));
        radii[5] = Float.intBitsToFloat(((int)(bottomRight & 0xFFFFFFFFL)));
        long bottomLeft = roundRect.bottomLeftRadius;
        radii[6] = Float.intBitsToFloat(((int)(bottomLeft >> 0x20)));
        radii[7] = Float.intBitsToFloat(((int)(bottomLeft & 0xFFFFFFFFL)));
        Path path = target.path;
        RectF rectBounds = target.bounds;
        rectBounds.getClass();
        float[] cornerRadii = target.cornerRadii;
        cornerRadii.getClass();
        path.addRoundRect(rectBounds, cornerRadii, Path.Direction.CCW);
    }

    /**
     * Computes the path's current bounds into the shared RectF and returns a copy, so later calls
     * do not change the returned value.
     */
    public final CursorRect getBounds() {
        if(this.bounds == null) {
            this.bounds = new RectF();
        }
        RectF bounds = this.bounds;
        bounds.getClass();
        this.path.computeBounds(bounds, true);
        return new CursorRect(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    /**
     * Codes 0, 1, 2 and 4 select difference, intersect, union and reverse difference; any other
     * code, 3 included, selects XOR.
     */
    public final boolean combine(PathWrapper first, PathWrapper second, int operation) {
        Path.Op op = operation == 0 ? Path.Op.DIFFERENCE : (operation == 1 ? Path.Op.INTERSECT : (operation == 4 ? Path.Op.REVERSE_DIFFERENCE : (operation == 2 ? Path.Op.UNION : Path.Op.XOR)));
        if(first instanceof PathWrapper) {
            Path firstPath = first.path;
            if(second instanceof PathWrapper) {
                Path secondPath = second.path;
                // The result is written into this wrapper's path, and the return value is
                // Path.op's success flag.
                return this.path.op(firstPath, secondPath, op);
            }
            throw new UnsupportedOperationException("Unable to obtain android.graphics.Path");
        }
        throw new UnsupportedOperationException("Unable to obtain android.graphics.Path");
    }

    public final void reset() {
        this.path.reset();
    }

    /**
     * Only code 1 gives even-odd; every other code gives winding.
     */
    public final void setFillType(int type) {
        Path.FillType fillType = type == 1 ? Path.FillType.EVEN_ODD : Path.FillType.WINDING;
        this.path.setFillType(fillType);
    }

    /**
     * The offset packs x in the high and y in the low 32 float bits; the path is moved in place,
     * so repeated calls add up.
     */
    public final void translate(long offset) {
        if(this.matrix == null) {
            this.matrix = new Matrix();
        }
        else {
            this.matrix.reset();
        }
        Matrix matrix = this.matrix;
        matrix.getClass();
        matrix.setTranslate(Float.intBitsToFloat(((int)(offset >> 0x20))), Float.intBitsToFloat(((int)(offset & 0xFFFFFFFFL))));
        Matrix transform = this.matrix;
        transform.getClass();
        this.path.transform(transform);
    }
}
