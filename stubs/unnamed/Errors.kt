// Stand-in for the R8-outlined throw helpers (kotlin/compose preconditions) under their decompiled names.
package unnamed

object Errors {
    @JvmStatic
    fun illegalState(message: String): Nothing = throw IllegalStateException(message)

    @JvmStatic
    fun illegalArgument(message: String): Nothing = throw IllegalArgumentException(message)

    @JvmStatic
    fun indexOutOfBounds(message: String): Nothing = throw IndexOutOfBoundsException(message)

    @JvmStatic
    fun noWhenBranchMatched(): Nothing = throw NoWhenBranchMatchedException()
}

typealias NodeErrors = Errors
typealias RequestErrors = Errors
typealias SnapshotErrors = Errors
typealias CompositionErrors = Errors
typealias GeometryErrors = Errors

/** The outlined throws that the Java library copies call by these names. */
object x80 {
    @JvmStatic
    fun a(message: String): Nothing = throw IllegalArgumentException(message)
}

object ErrorReporter {
    @JvmStatic
    fun fail(message: String): Nothing = throw IllegalStateException(message)

    @JvmStatic
    fun report(message: String): Nothing = throw IllegalStateException(message)
}

object ErrorLog {
    @JvmStatic
    fun report(): Nothing = throw NoSuchElementException()

    @JvmStatic
    fun fail(message: String): Nothing = throw IllegalStateException(message)
}

object Preconditions {
    @JvmStatic
    fun fail(message: String): Nothing = throw IllegalArgumentException(message)
}

object am {
    @JvmStatic
    fun b(message: String): Nothing = throw IllegalStateException(message)
}
