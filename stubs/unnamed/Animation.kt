// Stand-ins for Compose animation-core's vector animation types.
package unnamed

abstract class AnimationVector

interface VectorizedDurationBasedAnimationSpec {
    fun d(): Int

    fun g(): Int

    fun getValueFromNanos(l: Long, t: AnimationVector, t1: AnimationVector, t2: AnimationVector): AnimationVector

    fun getVelocityFromNanos(l: Long, t: AnimationVector, t1: AnimationVector, t2: AnimationVector): AnimationVector
}

/** Easing, and LinearEasing under its two holders. */
fun interface Easing {
    fun transform(fraction: Float): Float
}

object lv {
    @JvmField val b = Easing { it }
}

object StateFactoryMarker {
    @JvmField val DEFAULT = lv.b
}

/** AnimationVector as the keyframes spec casts it. */
abstract class t9 : AnimationVector()

/** TwoWayConverter: a converts a value to its vector. */
class bh1(@JvmField val a: Function1<Any?, Any?>)

/** KeyframeEntity: a value (a) and the easing toward the next keyframe (b); FloatCell for Float values. */
open class oc0(@JvmField val a: Any?, @JvmField val b: Easing)

class FloatCell(value: Float?, easing: Easing) : oc0(value, easing)

/** A keyframe's vector and easing. */
class tj1(@JvmField val vector: t9, @JvmField val easing: Easing)

/** VectorizedKeyframesSpec: the sorted keyframe times, each time's vector and easing, the duration. */
class uj1(@JvmField val timestamps: ik0, @JvmField val keyframes: jk0, @JvmField val durationMillis: Int, @JvmField val easing: Easing)

/** DurationBasedAnimationSpec: a vectorizes the spec with a converter. */
interface iv {
    fun a(converter: bh1): uj1
}
