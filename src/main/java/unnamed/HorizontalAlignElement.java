/*
 * Holds a HorizontalBias for a modifier. f builds a new HorizontalAlignNode carrying the state,
 * and g copies the state onto a node that already exists.
 */
package unnamed;

public final class HorizontalAlignElement extends hj0 {
  public final HorizontalBias state;

  public HorizontalAlignElement(HorizontalBias state) {
    this.state = state;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    HorizontalAlignElement otherElement;
    if (other instanceof HorizontalAlignElement) {
      otherElement = (HorizontalAlignElement) other;
    } else {
      otherElement = null;
    }
    // Null and objects of any other class compare unequal. Two elements are equal exactly when
    // their states are equal.
    return otherElement != null && state.equals(otherElement.state);
  }

  @Override
  public final HorizontalAlignNode f() {
    HorizontalAlignNode element = new HorizontalAlignNode();
    element.state = state;
    return element;
  }

  @Override
  public final void g(HorizontalAlignNode node) {
    node.state = state;
  }

  @Override
  public final int hashCode() {
    // Only state.bias is hashed, while equals compares the whole state.
    return Float.hashCode(state.bias);
  }
}
