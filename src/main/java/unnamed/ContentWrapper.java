/*
 * Holds a TextFieldDefaults receiver, thirteen DecorationBox arguments and a flags int, all fixed
 * at construction. Each invoke passes those same thirteen values, the supplied composer and the
 * adjusted flags to DecorationBox, then returns Unit. Repeated calls therefore replay identical
 * arguments.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Captures every argument of TextFieldDefaults.DecorationBox so the call can be replayed later
 * with the same values.
 */
public final class ContentWrapper implements Function2 {
    public final TextFieldDefaults defaults;
    public final String label;
    public final Function2 header;
    public final boolean enabled;
    public final boolean checked;
    public final cl1 colors;
    public final lk0 textStyle;
    public final Function2 icon;
    public final Function2 trailing;
    public final Function2 supporting;
    public final t51 modifier;
    public final pc1 config;
    public final qq0 interactionSource;
    public final Function2 content;
    public final int changed;

    public ContentWrapper(TextFieldDefaults defaults, String label, Function2 header, boolean enabled, boolean checked, cl1 colors, lk0 textStyle, Function2 icon, Function2 trailing, Function2 supporting, t51 modifier, pc1 config, qq0 interactionSource, Function2 content, int changed) {
        this.defaults = defaults;
        this.label = label;
        this.header = header;
        this.enabled = enabled;
        this.checked = checked;
        this.colors = colors;
        this.textStyle = textStyle;
        this.icon = icon;
        this.trailing = trailing;
        this.supporting = supporting;
        this.modifier = modifier;
        this.config = config;
        this.interactionSource = interactionSource;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object c, Object i) {
        // The first argument must be a Composer, or the cast throws ClassCastException.
        final Composer composer = (Composer) c;
        // Sets the lowest bit of the stored flags before Composer.updateChangedFlags adjusts them. The second argument
        // is ignored.
        int changedFlags = Composer.updateChangedFlags(1 | this.changed);
        // Arguments go in the same order the constructor received them, minus the receiver and
        // flags, with the composer and the adjusted flags appended last.
        this.defaults.DecorationBox(this.label, this.header, this.enabled, this.checked, this.colors, this.textStyle, this.icon, this.trailing, this.supporting, this.modifier, this.config, this.interactionSource, this.content, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
