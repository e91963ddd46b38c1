package unnamed;

/**
 * Modifier element that creates or updates a VerticalBias node with the bias and enabled flag.
 */
public final class AlignmentElement extends ModifierElement {
    public final float bias;
    public final boolean enabled;
    
    @java.lang.Override
    public boolean equals(java.lang.Object other) {
        if (this == other)
            return true;
        final unnamed.AlignmentElement otherModifier = other instanceof unnamed.AlignmentElement ? ((unnamed.AlignmentElement) (other)) : null;
        if (otherModifier == null) {
            return false;
        }
        // Both bias and enabled must match for two elements to be equal.
        return this.bias == otherModifier.bias ? this.enabled == otherModifier.enabled : false;
    }
    
    @java.lang.Override
    public UiNode create() {
        VerticalBias node = new VerticalBias();
        node.bias = this.bias;
        node.enabled = this.enabled;
        return node;
    }
    
    @java.lang.Override
    public void update(UiNode node) {
        VerticalBias target = (VerticalBias) node;
        target.bias = this.bias;
        target.enabled = this.enabled;
    }
    
    @java.lang.Override
    public int hashCode() {
        int result = java.lang.Float.hashCode(this.bias);
        // Combines the two field hashes with the usual 31 multiplier.
        result = (31 * result) + java.lang.Boolean.hashCode(this.enabled);
        return result;
    }
    
    public AlignmentElement(float bias, boolean enabled) {
        super();
        this.bias = bias;
        this.enabled = enabled;
    }
}
