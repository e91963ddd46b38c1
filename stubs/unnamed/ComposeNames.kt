// Bridges: the decompiled names of Compose's runtime, layout and modifier helpers, each member handing
// on to the real runtime or the stand-in renderer (many names are one thing, R8-merged or renamed).
package unnamed

import android.view.View
import kotlin.coroutines.Continuation

/** Function types under their decompiled names. */
interface ComposableContent { fun content(composer: Any?, changed: Any?): Any? }
interface ComposableBody : Function<Any?> { fun render(composer: Composer, changed: Int) }
interface ContentSlot { fun show(onClick: Function0<Any?>, composer: Composer, changed: Int) }

/** ColumnScope under its names. */
interface zj
interface ColumnScope
interface SectionScope
interface ColumnContentScope
object Scopes : zj, ColumnScope, SectionScope, ColumnContentScope

/** Modifier.Companion under its names. */
object Spacing : Mod(emptyList())
object ModifierCompanion : Mod(emptyList())
object aj0 { @JvmField val a: Mod = EmptyModifier }

/** Alignments and arrangements. */
object Alignments {
    @JvmField val Start = Align(-1f, -1f)
    @JvmField val topStart = Start
    @JvmField val TOP = Start
    @JvmField val center = Align(0f, 0f)
    @JvmField val centerHorizontally = center
    @JvmField val CENTER_HORIZONTALLY = center
    @JvmField val centerVertically = center
    @JvmField val CenterVertically = center
}
object Singletons {
    @JvmField val centerAlignment = Alignments.center
    @JvmField val startAlignment = Alignments.Start
}
/** material3's TextFieldDefaults: the text field's decoration box. */
object TextFieldDefaults {
    /**
     * Enabled, singleLine, the visual transformation, the interaction source, shape, colors and
     * padding are all dropped in this stub. material3's DecorationBox uses them to pick colours by
     * state, move the label on focus and pad the content.
     */
    @JvmStatic fun DecorationBox(value: String, innerTextField: Function2<Any?, Any?, Any?>, enabled: Boolean, singleLine: Boolean, transformation: cl1?, interactions: lk0?, label: Function2<Any?, Any?, Any?>?,
        placeholder: Function2<Any?, Any?, Any?>?, trailing: Function2<Any?, Any?, Any?>?, shape: t51?, colors: pc1?, padding: qq0?, container: Function2<Any?, Any?, Any?>?, c: Composer, changed: Int) =
        DecorationBox.draw(value, innerTextField, label, placeholder, trailing, container, c)
}
object Arrangements {
    @JvmField val Top = Layouts.top
    @JvmField val Start = Layouts.top
}
object LayoutSupport {
    @JvmField val COLUMN_ARRANGEMENT = Layouts.top
    @JvmField val ROW_ARRANGEMENT = Layouts.top
    @JvmStatic fun launchEffect(block: Function2<Any?, Any?, Any?>, c: Composer, key: Any?) = c.launchedEffect(key, block)
    @JvmStatic fun rememberScope(c: Composer) = ScopeHandle(c.compositionScope())
    @JvmStatic fun disposableEffect(key: Any?, effect: Function1<Any?, Any?>, c: Composer) = c.disposableEffect(key, effect)
}
/** spacedBy's alignment lambda (ContentBlockFunction kind 0) under two more names. */
class Corner(kind: Int) : Function2<Any?, Any?, Any?> by ContentBlockFunction(kind)
class AlignmentFn(kind: Int) : Function2<Any?, Any?, Any?> by ContentBlockFunction(kind)
class Padding(space: Float, align: Corner) : SpacedArrangement(space, align)

/** Column, Row and Box measure policies. */
object wj {
    @JvmStatic fun a(arrangement: Any, align: Any, c: Composer, changed: Int) = ColumnLayout.measurePolicy(arrangement, align, c, changed)
}
object ColumnLayout {
    @JvmStatic fun measurePolicy(arrangement: Any, align: Any, c: Composer, changed: Int) = LineLayout(true, arrangement as Arrange, align as Align)
    @JvmStatic fun columnPolicy(arrangement: Any, align: Any, c: Composer, changed: Int) = measurePolicy(arrangement, align, c, changed)
    @JvmStatic fun columnMeasurePolicy(arrangement: Any, align: Any, c: Composer, changed: Int) = measurePolicy(arrangement, align, c, changed)
}
object ColumnPolicies {
    @JvmStatic fun create(arrangement: Any, align: Any, c: Composer, changed: Int) = ColumnLayout.measurePolicy(arrangement, align, c, changed)
}
object RowLayout {
    @JvmStatic fun measurePolicy(arrangement: Any, align: Any, c: Composer, changed: Int) = LineLayout(false, arrangement as Arrange, align as Align)
    @JvmStatic fun rowPolicy(arrangement: Any, align: Any, c: Composer, changed: Int) = measurePolicy(arrangement, align, c, changed)
}
object RowPolicies {
    @JvmStatic fun create(arrangement: Any, align: Any, c: Composer, changed: Int) = RowLayout.measurePolicy(arrangement, align, c, changed)
}
object BoxLayout {
    @JvmStatic fun measurePolicy(align: Any, propagateMinConstraints: Boolean) = StackLayout(align as Align, propagateMinConstraints)
    @JvmStatic fun boxMeasurePolicy(align: Any, propagateMinConstraints: Boolean) = measurePolicy(align, propagateMinConstraints)
}

/** The layout node's factory and setters (ComposeUiNode.Constructor, SetMeasurePolicy, ...). */
class ComposeUiNode { companion object }
object NodeFactoryHolder { @JvmField val COMPANION = ComposeUiNode.Companion }
object ul {
    @JvmField val b: NodeFactory = NodeMaker
    @JvmField val c = Nodes.setModifier
    @JvmField val d = Nodes.setLocals
    @JvmField val e = Nodes.setPolicy
    @JvmField val f = Nodes.setKeyHash
    @JvmField val g = Nodes.onAttach
}
object NodeSetters {
    @JvmField val factory: NodeFactory = NodeMaker
    @JvmField val setPolicy: NodeSetter = Nodes.setPolicy
    @JvmField val setLocals: NodeSetter = Nodes.setLocals
    @JvmField val setKeyHash: NodeSetter = Nodes.setKeyHash
    @JvmField val onAttach: NodeCallback = Nodes.onAttach
    @JvmField val setModifier: NodeSetter = Nodes.setModifier
    @JvmField val CONSTRUCTOR: NodeConstructor = NodeMaker
    @JvmField val SET_MEASURE_POLICY: NodeSetter = Nodes.setPolicy
    @JvmField val SET_LOCAL_MAP: NodeSetter = Nodes.setLocals
    @JvmField val SET_KEY_HASH: NodeSetter = Nodes.setKeyHash
    @JvmField val KEY_HASH_ACTION: NodeAction = Nodes.onAttach
    @JvmField val SET_MODIFIER: NodeSetter = Nodes.setModifier
}
object ComposeNodes {
    @JvmField val applier: NodeFactory = NodeMaker
    @JvmField val setMeasurePolicy: Updater = Nodes.setPolicy
    @JvmField val setLocals: Updater = Nodes.setLocals
    @JvmField val setCompositeKeyHash: Updater = Nodes.setKeyHash
    @JvmField val setModifier: ModifierUpdater = Nodes.onAttach
    @JvmField val setContent: Updater = Nodes.setModifier
}
object UiNodeCompanion {
    @JvmField val constructor: Function0<Any?> = NodeMaker
    @JvmField val setMeasurePolicy = Nodes.setPolicy
    @JvmField val setLocalMap = Nodes.setLocals
    @JvmField val setCompositeKeyHash = Nodes.setKeyHash
    @JvmField val nodeCallback = Nodes.onAttach
    @JvmField val setModifier = Nodes.setModifier
}
object NodeUpdates {
    @JvmStatic fun set(setter: Any, c: Composer, value: Any?) = Nodes.set(setter, c, value)
    @JvmStatic fun setHash(c: Composer, hash: Int, setter: Any) = Nodes.set(setter, c, hash)
    @JvmStatic fun setKeyHash(c: Composer, hash: Int, setter: Any) = Nodes.set(setter, c, hash)
    @JvmStatic fun update(c: Composer, callback: Any) = Nodes.init(c, callback)
    @JvmStatic fun apply(c: Composer, callback: Any) = Nodes.init(c, callback)
    @JvmStatic fun setKeyHashAndInit(hash: Int, c: Composer, setter: Any, c2: Composer, callback: Any) = Nodes.keyHashAndInit(hash, c, setter, callback)
}
object Updaters {
    @JvmStatic fun set(setter: Any, c: Composer, value: Any?) = Nodes.set(setter, c, value)
    @JvmStatic fun setKeyHash(c: Composer, hash: Int, setter: Any) = Nodes.set(setter, c, hash)
    @JvmStatic fun apply(c: Composer, callback: Any) = Nodes.init(c, callback)
}
object NodeHelpers {
    @JvmStatic fun setHashAndApply(hash: Int, c: Composer, setter: Any, c2: Composer, callback: Any) = Nodes.keyHashAndInit(hash, c, setter, callback)
}
object CompositionHelpers {
    @JvmStatic fun updateKeyHash(hash: Int, c: Composer, setter: Any, c2: Composer, callback: Any) = Nodes.keyHashAndInit(hash, c, setter, callback)
}
object ComposeHelpers {
    @JvmStatic fun set(setter: Any, c: Composer, value: Any?) = Nodes.set(setter, c, value)
    @JvmStatic fun updateCompositeKeyHash(c: Composer, hash: Int, setter: Any) = Nodes.set(setter, c, hash)
    @JvmStatic fun applyCallback(c: Composer, callback: Any) = Nodes.init(c, callback)
    @JvmStatic fun updateChangedFlags(flags: Int) = Composer.updateChangedFlags(flags)
}

/** Modifier.materialize: the stand-in has no composed modifiers, so the chain is kept. */
object UiHelpers {
    @JvmStatic fun materialize(c: Composer, m: Modifier?) = m.mod()
    /**
     * The label argument is dropped in this stub. Compose's clickable passes it to accessibility
     * services as the label of the click action.
     */
    @JvmStatic fun clickable(m: Modifier?, enabled: Boolean, label: Any?, onClick: Function0<*>, defaults: Int) =
        m.clickable((defaults and 1) != 0 || enabled, onClick)
    @JvmStatic fun roundToInt(value: Float) = Math.round(value)
}
object RectMath {
    @JvmStatic fun materialize(c: Composer, m: Modifier?) = m.mod()
    @JvmStatic fun materializeModifier(c: Composer, m: Modifier?) = m.mod()
    /**
     * Unlike Kotlin's Float.roundToInt, which rounds ties up, kotlin.math.round rounds ties to
     * even. So 2.5 gives 2 here but 3 through roundToInt. A NaN also differs: it gives 0 here,
     * while roundToInt throws IllegalArgumentException.
     */
    @JvmStatic fun roundToInt(value: Float) = kotlin.math.round(value).toInt()
    @JvmStatic fun round(value: Float) = roundToInt(value)
}
object ModifierMaterializer { @JvmStatic fun materializeModifier(c: Composer, m: Modifier?) = m.mod() }
object ModifierOps {
    @JvmStatic fun materialize(c: Composer, m: Modifier?) = m.mod()
    @JvmStatic fun clickable(m: Modifier?, enabled: Boolean, label: Any?, onClick: Function0<*>, defaults: Int) =
        UiHelpers.clickable(m, enabled, label, onClick, defaults)
}

/** Padding, size, scroll, clip and the localize helper, under the merged holders that carry them. */
object Compose {
    @JvmStatic fun padding(m: Modifier?, all: Float) = m.pad(all)
    @JvmStatic fun padding(m: Modifier?, start: Float, top: Float, end: Float, bottom: Float) = m.pad(start, top, end, bottom)
    @JvmStatic fun symmetricPadding(m: Modifier?, horizontal: Float, vertical: Float, defaults: Int) = m.pad(horizontal, vertical)
    @JvmStatic fun verticalScroll(m: Modifier?, state: ScrollState) = m.verticalScroll(state)
    @JvmStatic fun rememberScrollState(c: Composer) = Scrolls.rememberScrollState(c)
    @JvmStatic fun localize(text: String) = Localization.localize(text)
    @JvmStatic fun stringResource(text: String) = Localization.localize(text)
}
object UiKit {
    @JvmStatic fun padding(m: Modifier?, all: Float) = m.pad(all)
    @JvmStatic fun paddingAxes(m: Modifier?, horizontal: Float, vertical: Float, defaults: Int) = m.pad(horizontal, vertical)
    @JvmStatic fun displayText(text: String) = Localization.localize(text)
    @JvmStatic fun composableLambda(key: Int, block: Any, c: Composer) = c.lambda(key, block)
}
object ComposeUtils {
    @JvmStatic fun padding(m: Modifier?, all: Float) = m.pad(all)
    @JvmStatic fun localized(text: String) = Localization.localize(text)
    @JvmStatic fun composableLambda(key: Int, block: Any, c: Composer) = c.lambda(key, block)
}
object bq {
    /** delay in its continuation-passing form. */
    @JvmStatic fun r(millis: Long, cont: Continuation<Any?>?): Any? = cps(cont) { kotlinx.coroutines.delay(millis) }
    @JvmStatic fun a(text: String) = Localization.localize(text)
    @JvmStatic fun S(key: Int, block: Any, c: Composer) = c.lambda(key, block)
}
object SizeModifiers {
    @JvmField val FILL = EmptyModifier.fillSize()
    @JvmStatic fun size(m: Modifier?, size: Float) = m.size(size)
    @JvmStatic fun height(m: Modifier?, height: Float) = m.height(height)
    @JvmStatic fun fillWidth(m: Modifier?, fraction: Float) = m.fillWidth(fraction)
    @JvmStatic fun widthLimit(max: Float) = EmptyModifier.then(SizeEl(Float.NaN, max, Float.NaN, Float.NaN))
}
object Modifiers {
    @JvmField val fullWidth = EmptyModifier.fillWidth()
    @JvmStatic fun fillMaxWidth(m: Modifier?, fraction: Float) = m.fillWidth(fraction)
    @JvmStatic fun height(m: Modifier?, height: Float) = m.height(height)
    @JvmStatic fun width(m: Modifier?, width: Float) = m.width(width)
}
object LayoutOps {
    @JvmField val top = Layouts.top
    @JvmStatic fun clip(m: Modifier?, shape: Any?) = m.clip(shape)
    @JvmStatic fun onPlaced(m: Modifier?, onPlaced: Function1<Any?, *>) = m.mod().then(Placed(onPlaced))
}
object Decorations {
    @JvmStatic fun background(m: Modifier?, color: Long, shape: Any?) = m.background(color, shape)
    @JvmStatic fun horizontalDivider(m: Modifier?, thickness: Float, color: Long, c: Composer, changed: Int, defaults: Int) =
        Lines.horizontal(m, thickness, color, c)
}
object Divider {
    @JvmStatic fun divider(m: Modifier?, thickness: Float, color: Long, c: Composer, changed: Int, defaults: Int) =
        Lines.horizontal(m, thickness, color, c)
}
object LayoutHelpers {
    @JvmStatic fun padding(m: Modifier?, horizontal: Float, vertical: Float) = m.pad(horizontal, vertical)
    @JvmStatic fun paddingDefaults(m: Modifier?, horizontal: Float, vertical: Float, defaults: Int) = m.pad(horizontal, vertical)
    @JvmStatic fun paddingEdges(m: Modifier?, start: Float, top: Float, end: Float, bottom: Float, defaults: Int) = m.pad(start, top, end, bottom)
    @JvmStatic fun localized(text: String) = Localization.localize(text)
    @JvmField val CLOSE_CONTENT = Composer.lambdaInstance(0x7c01, ContentBlockFunction(2))
    @JvmField val UPDATE_CONTENT = Composer.lambdaInstance(0x7c02, ContentBlockFunction(3))
}

/** Text, spacers, images and the icon button under their other holders. */
object Text {
    @JvmStatic fun text(
        text: String, m: Modifier?, color: Long, fontSize: Long, weight: FontWeightValue?, family: FontFamilyRef?,
        letterSpacing: Long, align: TextAlignment?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int,
        minLines: Int, style: Any?, c: Composer, changed: Int, changed1: Int, defaults: Int,
    ) = Texts.text(text, m, color, fontSize, weight, family, letterSpacing, align, lineHeight, overflow, softWrap, maxLines, minLines, style, c, changed, changed1, defaults)
}
object Spacer { @JvmStatic fun spacer(c: Composer, m: Modifier?) = Spacers.spacer(c, m) }
object ImageResources { @JvmStatic fun painter(resId: Int, c: Composer, changed: Int) = Images.painter(resId, c, changed) }
object PainterLoader { @JvmStatic fun load(resId: Int, c: Composer, changed: Int) = Images.painter(resId, c, changed) }
/**
 * ContentScale.Fit is a plain string in this stub, not a ContentScale object, so it carries no
 * rule for scaling the image.
 */
object ScaleModes { @JvmField val FIT = "fit" }
object Widgets {
    @JvmStatic fun icon(painter: PainterRes, description: String?, m: Modifier?, align: Any?, scale: Any?, alpha: Float, tint: TintFilter?, c: Composer, changed: Int, defaults: Int) =
        Images.image(painter, description, m, align, scale, alpha, tint, c, changed, defaults)
    @JvmStatic fun iconButton(changed: Int, content: Any, onClick: Function0<*>, c: Composer, m: Modifier?, colors: Any?, interactions: Any?, unused: Boolean) =
        Images.iconButton(onClick, m, true, content, c)
}

/** Colours, strings and lists. */
object ObjectUtils { @JvmStatic fun colorOf(argb: Long) = Ui.color(argb) }
object Strings { @JvmStatic fun take(n: Int, text: String) = text.take(n) }
object CollectionUtils {
    @JvmStatic fun throwIndexOverflow(): Unit = throw ArithmeticException("Index overflow has happened.")
    @JvmStatic fun lastIndex(list: List<*>) = list.lastIndex
}
object CollectionHelpers {
    @JvmStatic fun throwIndexOverflow() = CollectionUtils.throwIndexOverflow()
    @JvmStatic fun lastIndex(list: List<*>) = list.lastIndex
    @JvmStatic fun lastOrNull(list: List<*>) = list.lastOrNull()
    @JvmStatic fun first(list: List<*>) = list.first()
    @JvmStatic fun last(list: List<*>) = list.last()
    @JvmStatic fun plus(a: List<*>, b: List<*>) = ArrayList<Any?>(a).apply { addAll(b) }
}
object Lists { @JvmStatic fun listOf(items: Array<out Any?>) = items.toList() }

/** State: mutableStateOf, derivedStateOf and rememberUpdatedState under their names. */
object LazyFactory {
    @JvmStatic fun create(initializer: Function0<Any?>): LazyValue = object : LazyValue {
        private val lazy = lazy(initializer)
        override val value get() = lazy.value
    }
    @JvmStatic fun findViewTreeLifecycleOwner(view: View) = ViewTreeOwners.find(view, com.norvonix.vpn.R.id.view_tree_lifecycle_owner)
    @JvmStatic fun set(setter: Any, c: Composer, value: Any?) = Nodes.set(setter, c, value)
    @JvmStatic fun setInt(c: Composer, hash: Int, setter: Any) = Nodes.set(setter, c, hash)
    @JvmStatic fun setModifier(c: Composer, callback: Any) = Nodes.init(c, callback)
    @JvmStatic fun changedFlags(flags: Int) = Composer.updateChangedFlags(flags)

    /** traverseDescendants: each descendant visited depth first, as the visit says. */
    @JvmStatic fun traverseDescendants(root: DragRoot, visit: DragVisit) {
        fun walk(node: DragRoot): Boolean {
            for (child in node.children) when (visit.evaluate(child)) {
                DragResult.ContinueTraversal -> if (!walk(child)) return false
                DragResult.SkipSubtreeAndContinueTraversal -> {}
                DragResult.CancelTraversal -> return false
            }
            return true
        }
        walk(root)
    }
}

/** Stand-in for kotlin's EnumEntries: an enum's values as a list. */
class OptionList(private val values: Array<out Any>) : AbstractList<Any>() {
    override val size get() = values.size
    override fun get(index: Int) = values[index]
}

