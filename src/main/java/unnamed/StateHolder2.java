/*
 * Wraps a single StateDelegate that is fixed at construction.
 */
package unnamed;

public final class StateHolder2 {
  public final StateDelegate delegate;

  public StateHolder2(StateDelegate delegate) {
    this.delegate = delegate;
  }
}
