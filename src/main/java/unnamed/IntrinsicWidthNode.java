/*
 * Layout modifier that sizes its child to the child's own intrinsic width, either the minimum or
 * the maximum depending on widthMode, and leaves intrinsic heights as the child reports them. Both
 * intrinsic-width queries report the same chosen value. measure then constrains the child to
 * exactly that width, and when fillMax is set it also combines that width with the incoming
 * constraints.
 */
package unnamed;

public final class IntrinsicWidthNode extends ModifierNode implements IntrinsicModifier {
    public boolean fillMax;
    public IntrinsicSize widthMode;

    @Override
    public final int maxIntrinsicHeight(IntrinsicMeasureScope intrinsicMeasureScope, Measurable measurable, int width) {
        return measurable.maxIntrinsicHeight(width);
    }

    @Override
    public final int maxIntrinsicWidth(IntrinsicMeasureScope intrinsicMeasureScope, Measurable measurable, int height) {
        // Min and max intrinsic width both answer with the width that widthMode selects, so
        // parents see one fixed width whichever query they make.
        if (this.widthMode == IntrinsicSize.Min) {
            return measurable.minIntrinsicWidth(height);
        }
        return measurable.maxIntrinsicWidth(height);
    }

    @Override
    public final int minIntrinsicWidth(IntrinsicMeasureScope intrinsicMeasureScope, Measurable measurable, int height) {
        if (this.widthMode == IntrinsicSize.Min) {
            return measurable.minIntrinsicWidth(height);
        }
        return measurable.maxIntrinsicWidth(height);
    }

    @Override
    public final int minIntrinsicHeight(IntrinsicMeasureScope intrinsicMeasureScope, Measurable measurable, int width) {
        return measurable.minIntrinsicHeight(width);
    }

    @Override
    public final MeasureResult measure(MeasureScope measureScope, Measurable measurable, long constraints) {
        int minIntrinsicWidth;
        if (this.widthMode == IntrinsicSize.Min) {
            // The intrinsic width is taken at the incoming maximum height. For example, in Min
            // mode a child whose minimum width at that height is 120 is measured with its width
            // fixed at 120 and any height allowed.
            minIntrinsicWidth = measurable.minIntrinsicWidth(Constraints.maxHeight(constraints));
        } else {
            minIntrinsicWidth = measurable.maxIntrinsicWidth(Constraints.maxHeight(constraints));
        }
        if (minIntrinsicWidth < 0) {
            minIntrinsicWidth = 0;
        }
        if (!(minIntrinsicWidth >= 0)) {
            Errors.illegalArgument("width must be >= 0");
        }
        long pack = ConstraintUtils.pack(minIntrinsicWidth, minIntrinsicWidth, 0, Integer.MAX_VALUE);
        if (this.fillMax) {
            pack = ConstraintUtils.enforceWidth(constraints, pack);
        }
        Placeable placeable = measurable.measure(pack);
        return measureScope.layout(placeable.width, placeable.height, EmptyAlignmentLines.INSTANCE, new PlacementBlock(placeable, 1));
    }
}
