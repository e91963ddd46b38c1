// Bridge: compose-runtime's derivedStateOf under its decompiled name.
package unnamed;

import androidx.compose.runtime.DerivedState;
import androidx.compose.runtime.SnapshotStateKt;
import kotlin.jvm.functions.Function0;

/** Bridge: compose-runtime's derivedStateOf under its decompiled name, as the runtime's own derived state. */
public final class SnapshotStates {
    public static DerivedState derive(Function0 calculation) {
        return (DerivedState) SnapshotStateKt.derivedStateOf(calculation);
    }
}
