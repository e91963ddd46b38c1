package unnamed;

public final class InputModifierElement extends hj0 {
  public final HorizontalBias state;

  public InputModifierElement(HorizontalBias state) {
    this.state = state;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    InputModifierElement inputModifierElement;
    if (other instanceof InputModifierElement) {
      inputModifierElement = (InputModifierElement) other;
    } else {
      inputModifierElement = null;
    }
    return inputModifierElement != null && state.equals(inputModifierElement.state);
  }

  @Override
  public final InputModifierNode f() {
    InputModifierNodeImpl element = new InputModifierNodeImpl();
    element.state = state;
    return element;
  }

  @Override
  public final void g(InputModifierNode node) {
    InputModifierNodeImpl impl;
    impl = (InputModifierNodeImpl) node;
    impl.state = state;
  }

  @Override
  public final int hashCode() {
    // Only state.bias is hashed, while equals compares the whole state.
    return Float.hashCode(state.bias);
  }
}
