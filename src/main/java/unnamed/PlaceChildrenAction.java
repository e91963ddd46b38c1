/*
 * Places every child in array order, pairing the child at position i with entry i of the
 * constraints list. The layout direction is read from the provider again for each child, and the
 * three value fields are passed through to PlaceChildren.place. The constraints list must have at
 * least as many entries as there are children, or get throws.
 */
package unnamed;

import java.util.List;

// Places each child with its constraints during layout placement.
public final class PlaceChildrenAction implements Invokable1 {
    public final Child[] children;
    public final java.util.List<ChildConstraints> childConstraints;
    public final LayoutDirectionProvider layoutDirectionProvider;
    public final Bias density;
    public final Bias layoutDirection;
    public final DensityHolder placementSpec;

    @Override
    public final Object invoke(Object scope) {
        PlacementContext placement = (PlacementContext) scope;
        int index = 0;
        for (final Child child : this.children) {
            // Works like a zero-based counter: next minus one is the position of the current
            // child.
            int next = index + 1;
            index = next;

            ChildConstraints constraints = this.childConstraints.get(next - 1);
            // Reading the direction inside the loop picks up any change made while placing earlier
            // children.
            LayoutDirection direction = this.layoutDirectionProvider.getLayoutDirection();
            PlaceChildren.place(placement, child, constraints, direction,
                    this.density.value,
                    this.layoutDirection.value,
                    this.placementSpec.value);
        }
        return UnitValue.INSTANCE;
    }

    public PlaceChildrenAction(Child[] children, List childConstraints, LayoutDirectionProvider layoutDirectionProvider, Bias density, Bias layoutDirection, DensityHolder placementSpec) {
        super();
        this.children = children;
        this.childConstraints = childConstraints;
        this.layoutDirectionProvider = layoutDirectionProvider;
        this.density = density;
        this.layoutDirection = layoutDirection;
        this.placementSpec = placementSpec;
    }
}
