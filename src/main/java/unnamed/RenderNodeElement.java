/*
 * Node element that builds a KeyedNode carrying its key, and on update copies that key onto the
 * existing node. Equality compares keys by reference and hashing uses the key's hashCode, so equal
 * elements hash alike.
 */
package unnamed;

final class RenderNodeElement extends NodeElement {
    public final NodeKey key;

    public RenderNodeElement(NodeKey key) {
        this.key = key;
    }

    @Override
    public final Node create() {
        return new KeyedNode(this.key);
    }

    @Override
    public final void update(Node node) {
        ((KeyedNode) node).key = this.key;
    }

    @Override
    public final int hashCode() {
        return this.key.hashCode();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RenderNodeElement) || this.key != ((RenderNodeElement) other).key) {
            return false;
        }
        return true;
    }
}
