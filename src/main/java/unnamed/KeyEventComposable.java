/*
 * Builds a key-input modifier for a text field inside one replaceable composition group. A float
 * holder and an event sink are remembered across recompositions, while a new processor is built
 * from the captured settings each time. A method reference to the processor's process method is
 * cached, and it is replaced only when the composer reports the processor as changed or no handler
 * is stored yet. The slot reads must stay in the same order on every composition, because the
 * remembered values are matched by position.
 */
package unnamed;

public final class KeyEventComposable implements Invokable3 {
    public final TextStateHolder textState;
    public final SelectionController layoutState;
    public final FieldValue textStyle;
    public final boolean singleLine;
    public final boolean enabled;
    public final TextLayoutInfo visualTransformation;
    public final ValueTransform interactionSource;
    public final Invokable1 keyboardActions;
    public final int maxLines;
    
    @java.lang.Override
    public Object invoke(Object modifier, Object composer, Object changed) {
        Composer session = (Composer) composer;
        // The group must be closed by endReplaceableGroup before returning, so the slot positions
        // stay balanced.
        session.startReplaceableGroup(851809892);
        java.lang.Object offsetHolder = session.rememberedValue();
        Object empty = Composer.Empty;
        // Composer.Empty means the slot was never filled, so the holder is created once and then
        // reused.
        if (offsetHolder == empty) {
            offsetHolder = new NullableFloatHolder();
            session.updateRememberedValue(offsetHolder);
        }
        final NullableFloatHolder targetHorizontalOffset = (NullableFloatHolder) offsetHolder;
        java.lang.Object sink = session.rememberedValue();
        // Same remember pattern as the holder: the sink is created only on the first composition.
        if (sink == empty) {
            sink = new EventSink();
            session.updateRememberedValue(sink);
        }
        final EventSink eventSink = (EventSink) sink;
        // The processor is rebuilt on every call, and it shares the remembered holder and sink.
        final KeyEventProcessor processor = new KeyEventProcessor(textState, layoutState, textStyle, singleLine, enabled, targetHorizontalOffset, visualTransformation, interactionSource, eventSink, keyboardActions, maxLines);
        // changed records the processor in the slot table and reports whether it differs from the
        // previous one, which decides whether the cached reference must be replaced.
        final boolean invalid = session.changed(processor);
        java.lang.Object handler = session.rememberedValue();
        if (invalid || handler == empty) {
            // Wraps the processor's process method as a callable reference, which is then stored
            // in the slot.
            final MethodRef reference = new MethodRef(1, processor, KeyEventProcessor.class, "process", "process-ZmokQxo(Landroid/view/KeyEvent;)Z", 0, 0, 5);
            session.updateRememberedValue(reference);
            handler = reference;
        }
        // Turns the cached handler into a key-handling modifier and returns it.
        final UiModifier keyModifier = KeyInput.keyHandler((Invokable1) (CallableRef) handler);
        session.endReplaceableGroup(false);
        return keyModifier;
    }
    
    public KeyEventComposable(TextStateHolder textState, SelectionController layoutState, FieldValue textStyle, boolean singleLine, boolean enabled, TextLayoutInfo visualTransformation, ValueTransform interactionSource, Invokable1 keyboardActions, int maxLines) {
        super();
        this.textState = textState;
        this.layoutState = layoutState;
        this.textStyle = textStyle;
        this.singleLine = singleLine;
        this.enabled = enabled;
        this.visualTransformation = visualTransformation;
        this.interactionSource = interactionSource;
        this.keyboardActions = keyboardActions;
        this.maxLines = maxLines;
    }
}
