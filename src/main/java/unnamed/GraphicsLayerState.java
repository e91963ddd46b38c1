/*
 * Mutable layer transform values; by default scale is one, translation and rotation are zero, and
 * the origin is centered.
 */
package unnamed;

public final class GraphicsLayerState {
    public float translationX;
    public float translationY;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public float rotationZ = 0.0f;
    public float cameraDistance = 8.0f;
    public long transformOrigin = TransformOrigin.Center;
}
