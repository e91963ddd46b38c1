package unnamed;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function2;

public final class InfiniteTransition {
    public final il0 animations = new il0(new o80[16]);
    public final MutableState refreshChildNeeded = StateFactory.mutableStateOf(Boolean.FALSE);
    public long startTimeNanos = Long.MIN_VALUE;
    public final MutableState isRunning = StateFactory.mutableStateOf(Boolean.TRUE);

    public final void run(int i, Composer composer) {
        composer.startRestartGroup(-318043801);
        // Sets 4 when this instance changed since the last composition and 2 when it did not, then
        // ORs in the caller's flags.
        int flags = (composer.changed(this) ? 4 : 2) | i;
        if (composer.shouldExecute(flags & 1, (flags & 3) != 2)) {
            Object remembered = composer.rememberedValue();
            Object empty = Composer.Empty;
            // Creates the holder only on first composition and stores it, so recompositions reuse
            // the same one.
            if (remembered == empty) {
                remembered = StateFactory.mutableStateOf(null);
                composer.updateRememberedValue(remembered);
            }
            MutableState stateHolder = (MutableState) remembered;
            // The content effect runs only while isRunning or refreshChildNeeded is true; isRunning starts
            // true and refreshChildNeeded starts false.
            if (!(Boolean) isRunning.getValue() && !(Boolean) refreshChildNeeded.getValue()) {
                composer.startReplaceableGroup(-151918981);
            } else {
                composer.startReplaceableGroup(-144841960);
                boolean changed = composer.changed(this);
                Object content = composer.rememberedValue();
                // Rebuilds the content whenever this instance changed, so it never keeps a stale
                // transition.
                if (changed || content == empty) {
                    content = new p6(stateHolder, this, null, 6);
                    composer.updateRememberedValue(content);
                }
                ch1.g((Function2) content, composer, this);
            }
            composer.endReplaceableGroup(false);
        } else {
            composer.skipToGroupEnd();
        }
        fx0 scope = composer.endRestartGroup();
        if (scope != null) {
            // Runs this function again with the same arguments when the scope is invalidated.
            scope.d = new MultiCaseFunction(i, 6, this);
        }
    }
}
