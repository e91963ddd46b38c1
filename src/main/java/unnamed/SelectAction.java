package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** A row's click: hands the row's option to the list's select callback (kind 9, the language list). */
public final class SelectAction implements Function0 {
    public final int kind;
    public final Function1 onSelect;
    public final Object option;

    public SelectAction(int kind, Function1 onSelect, Object option) {
        this.kind = kind;
        this.onSelect = onSelect;
        this.option = option;
    }

    @Override
    public final Object invoke() {
        return onSelect.invoke(option);
    }
}
