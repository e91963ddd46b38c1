/*
 * Runs one of three actions on a selection controller, chosen by selector. Case 0 reports whether
 * the text is editable. Case 1 selects all text, and any other selector calls the dismiss
 * callback.
 */
package unnamed;

public final class TextSelectionTask implements Invokable {
    /**
     * Selects the action: 0 reports editability, 1 selects all text, and any other value
     * dismisses.
     */
    public final int selector;
    public final SelectionController state;

    @Override
    public final Object invoke() {
        int selector = this.selector;
        UnitValue unit = UnitValue.INSTANCE;
        SelectionController controller = this.state;
        switch (selector) {
            case 0:
                // Returns true, boxed as a Boolean, exactly when the controller is not read-only.
                return !controller.readOnly;
            case 1:
                {
                    // Selects the whole text.
                    FieldValue selected = SelectionController.createValue(controller.currentValue().text, RangeCodec.pack(0, controller.currentValue().text.content.length()));
                    // The new value goes to the callback first, and then the controller's own
                    // copies are updated to match.
                    controller.onValueChange.invoke(selected);
                    // The selection is a packed range from 0 to the text length. For example,
                    // "hello" packs the range 0 to 5.
                    long selection = selected.selection;
                    controller.lastSelection = new SelectionRange(selection);
                    // Only the selection of the old value is replaced; its text is kept.
                    controller.oldValue = FieldValue.copy(controller.oldValue, null, selection, 5);
                    // Updates the selection handles so the new selection shows on screen.
                    controller.updateHandles(true);
                    return unit;
                }
            default:
                {
                    // Nothing happens when no dismiss callback is set.
                    Invokable onDismiss = controller.onDismiss;
                    if (onDismiss != null) {
                        onDismiss.invoke();
                    }
                    return unit;
                }
        }
    }

    public TextSelectionTask(SelectionController state, int selector) {
        this.selector = selector;
        this.state = state;
    }
}
