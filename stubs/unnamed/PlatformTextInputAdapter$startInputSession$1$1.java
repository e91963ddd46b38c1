// Stand-in for foundation's text input session lambda of PlatformTextInputAdapter.startInputSession: the session's request, adapter and node.
package unnamed;

public final class PlatformTextInputAdapter$startInputSession$1$1 {
    public final StartInputRequest request;
    public final PlatformTextInputAdapter adapter;
    public final TextInputModifier node;
    public final int kind;

    public PlatformTextInputAdapter$startInputSession$1$1(StartInputRequest request, PlatformTextInputAdapter adapter, TextInputModifier node, Object completion, int kind) {
        this.request = request;
        this.adapter = adapter;
        this.node = node;
        this.kind = kind;
    }
}
