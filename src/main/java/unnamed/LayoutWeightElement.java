/*
 * A modifier element holding a weight and a fill flag: create builds a fresh LayoutWeightNode
 * carrying both values, update copies them onto an existing node, and equals and hashCode compare
 * the same two fields.
 */
package unnamed;

/**
 * Compose foundation's LayoutWeightElement: creates or updates a LayoutWeightNode with the weight and
 * fill flag.
 */
public final class LayoutWeightElement extends ModifierElement {
    public final float weight;
    public final boolean fill;
    
    @java.lang.Override
    public boolean equals(java.lang.Object other) {
        if (this == other)
            return true;
        final unnamed.LayoutWeightElement otherModifier = other instanceof unnamed.LayoutWeightElement ? ((unnamed.LayoutWeightElement) (other)) : null;
        if (otherModifier == null) {
            return false;
        }
        // Both weight and fill must match for two elements to be equal.
        return this.weight == otherModifier.weight ? this.fill == otherModifier.fill : false;
    }
    
    @java.lang.Override
    public UiNode create() {
        LayoutWeightNode node = new LayoutWeightNode();
        node.weight = this.weight;
        node.fill = this.fill;
        return node;
    }
    
    @java.lang.Override
    public void update(UiNode node) {
        // The cast expects a node that create built; any other node type throws
        // ClassCastException.
        LayoutWeightNode target = (LayoutWeightNode) node;
        target.weight = this.weight;
        target.fill = this.fill;
    }
    
    @java.lang.Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal elements give equal hashes: 31
        // times the weight's hash plus the flag's hash.
        int result = java.lang.Float.hashCode(this.weight);
        result = (31 * result) + java.lang.Boolean.hashCode(this.fill);
        return result;
    }
    
    public LayoutWeightElement(float weight, boolean fill) {
        super();
        this.weight = weight;
        this.fill = fill;
    }
}
