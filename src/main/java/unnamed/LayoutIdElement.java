/*
 * Modifier element that attaches a layout id string to a layout node. create makes a new node
 * carrying the id, and update writes the id onto an existing node. equals and hashCode compare
 * only the id, so two elements with the same id are treated as equal.
 */
package unnamed;

final class LayoutIdElement extends ModifierElement {
    public final String layoutId;
    @java.lang.Override
    public boolean equals(java.lang.Object other) {
        if (this == other)
            return true;
        final unnamed.LayoutIdElement otherModifier = other instanceof unnamed.LayoutIdElement ? ((unnamed.LayoutIdElement) (other)) : null;
        if (otherModifier == null) {
            return false;
        }
        return layoutId.equals(otherModifier.layoutId);
    }
    
    @java.lang.Override
    public UiNode create() {
        // Builds a new node and copies the id into it.
        LayoutIdNode node = new LayoutIdNode();
        node.layoutId = this.layoutId;
        return node;
    }
    
    /**
     * Reuses the existing node and only replaces its id.
     */
    @java.lang.Override
    public void update(UiNode node) {
        ((LayoutIdNode) node).layoutId = this.layoutId;
    }
    
    @java.lang.Override
    public int hashCode() {
        // Uses the id's hash so that elements that are equal also hash the same.
        return this.layoutId.hashCode();
    }
    
    @java.lang.Override
    public java.lang.String toString() {
        return "LayoutIdElement(layoutId=" + this.layoutId + ")";
    }
    
    public LayoutIdElement(String layoutId) {
        super();
        this.layoutId = layoutId;
    }
}
