// Stand-ins for Compose animation-core's vector animation types.
package unnamed

abstract class AnimationVector

interface VectorizedDurationBasedAnimationSpec {
    fun d(): Int

    fun g(): Int

    fun getValueFromNanos(l: Long, t: AnimationVector, t1: AnimationVector, t2: AnimationVector): AnimationVector

    fun getVelocityFromNanos(l: Long, t: AnimationVector, t1: AnimationVector, t2: AnimationVector): AnimationVector
}
