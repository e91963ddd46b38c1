// Stand-in for the R8-outlined throw helpers (kotlin/compose preconditions) under their decompiled names.
package unnamed

object Errors {
    @JvmStatic
    fun illegalState(message: String): Nothing = throw IllegalStateException(message)

    @JvmStatic
    fun illegalArgument(message: String): Nothing = throw IllegalArgumentException(message)

    @JvmStatic
    fun indexOutOfBounds(message: String): Nothing = throw IndexOutOfBoundsException(message)
}

typealias NodeErrors = Errors
typealias RequestErrors = Errors
typealias SnapshotErrors = Errors
typealias CompositionErrors = Errors
typealias GeometryErrors = Errors

object ErrorLog {
    @JvmStatic
    fun fail(message: String): Nothing = throw IllegalStateException(message)
}
