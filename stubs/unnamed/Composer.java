package unnamed;

import androidx.compose.runtime.Composition;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Bridge: the decompiled composer over the real androidx.compose.runtime.Composer; the fields the
 * code reads are kept current. The change-list fields stand for ComposerImpl internals that
 * DispatchTask names and the bridge does not reach.
 */
public final class Composer {
    public final androidx.compose.runtime.Composer real;
    public boolean inserting;
    public long compoundKeyHash;
    public ChangeListState flags = new ChangeListState();
    public SnapshotRecord record;
    public int[] offsets;
    public LocalMap locals;

    /** The value rememberedValue() gives for an empty slot. */
    public static final Object Empty = androidx.compose.runtime.Composer.Companion.getEmpty();

    Composer(androidx.compose.runtime.Composer real) {
        this.real = real;
    }

    private static Composer last;

    /** The one bridge for a real composer, as the app code gets it wherever the runtime calls in. */
    public static Composer of(androidx.compose.runtime.Composer real) {
        Composer bridge = last;
        if (bridge == null || bridge.real != real) {
            bridge = last = new Composer(real);
        }
        bridge.sync();
        return bridge;
    }

    final void sync() {
        inserting = real.getInserting();
        compoundKeyHash = real.getCompoundKeyHash();
    }

    /** Runs the body unless nothing changed and the runtime is skipping (the force bit first). */
    public boolean shouldExecute(int force, boolean changed) {
        return changed || force != 0 || !real.getSkipping();
    }

    public void skipToGroupEnd() {
        real.skipToGroupEnd();
        sync();
    }

    public Object rememberedValue() {
        return real.rememberedValue();
    }

    public void updateRememberedValue(Object value) {
        real.updateRememberedValue(value);
    }

    public boolean changed(Object value) {
        return real.changed(value);
    }

    public boolean changedInt(int value) {
        return real.changed(value);
    }

    public boolean changedInstance(Object value) {
        return real.changedInstance(value);
    }

    public void startReplaceableGroup(int key) {
        real.startReplaceGroup(key);
        sync();
    }

    /** Ends a node when true, else a group. */
    public void endReplaceableGroup(boolean node) {
        if (node) {
            real.endNode();
        } else {
            real.endReplaceGroup();
        }
        sync();
    }

    public void startNode() {
        real.startNode();
        sync();
    }

    public void startReusableNode() {
        real.startReusableNode();
        sync();
    }

    public void createNode(Function0 factory) {
        real.createNode(factory);
        sync();
    }

    public void useNode() {
        real.useNode();
        sync();
    }

    public Composer startRestartGroup(int key) {
        return of(real.startRestartGroup(key));
    }

    /** The scope's update block is read when the runtime restarts it, and gets the bridge. */
    public fx0 endRestartGroup() {
        ScopeUpdateScope scope = real.endRestartGroup();
        sync();
        if (scope == null) {
            return null;
        }
        fx0 holder = new fx0();
        scope.updateScope((c, changed) -> {
            if (holder.d != null) {
                holder.d.invoke(of(c), changed);
            }
            return Unit.INSTANCE;
        });
        return holder;
    }

    public LocalValues currentCompositionLocalMap() {
        return new LocalValues(real.getCurrentCompositionLocalMap());
    }

    /** The node setters of a layout: applied when inserting or when the value changed. */
    public void set(Function2 setter, Object value) {
        if (real.getInserting() || !Intrinsics.areEqual(real.rememberedValue(), value)) {
            real.updateRememberedValue(value);
            real.apply(value, setter);
        }
    }

    /** A node callback run once, when the node is inserted. */
    public void init(Function1 callback) {
        if (real.getInserting()) {
            real.apply(Unit.INSTANCE, (node, unit) -> {
                callback.invoke(node);
                return Unit.INSTANCE;
            });
        }
    }

    /** CompositionLocalProvider: the value is current for the content. */
    public void provide(androidx.compose.runtime.ProvidableCompositionLocal local, Object value, Function1<? super Composer, Unit> content) {
        real.startProvider(local.provides(value));
        sync();
        content.invoke(this);
        real.endProvider();
        sync();
    }

    public Object consume(androidx.compose.runtime.CompositionLocal local) {
        return real.consume(local);
    }

    /** The composable lambda (rememberComposableLambda) whose block gets the bridge. */
    public AppLambda lambda(int key, Object block) {
        return new AppLambda(ComposableLambdaKt.rememberComposableLambda(key, true, AppLambda.block(block), real, 0));
    }

    public static AppLambda lambdaInstance(int key, Object block) {
        return new AppLambda(ComposableLambdaKt.composableLambdaInstance(key, true, AppLambda.block(block)));
    }

    public void launchedEffect(Object key, Function2 block) {
        EffectsKt.LaunchedEffect(key, block, real, 0);
    }

    public void disposableEffect(Object key, Function1 effect) {
        EffectsKt.DisposableEffect(key, effect, real, 0);
    }

    /** The scope rememberCoroutineScope keeps: the composition's effect context and a job of its own. */
    public kotlinx.coroutines.CoroutineScope compositionScope() {
        return EffectsKt.createCompositionCoroutineScope(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, real);
    }

    public kotlinx.coroutines.CoroutineScope rememberCoroutineScope() {
        return EffectsKt.rememberCoroutineScope(null, real, 0, 1);
    }

    /** The changed flags a restart block hands on (updateChangedFlags). */
    public static int updateChangedFlags(int flags) {
        return androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(flags);
    }

    static void setContent(Composition composition, Function2 content) {
        composition.setContent((c, changed) -> {
            content.invoke(of(c), changed);
            return Unit.INSTANCE;
        });
    }
}
