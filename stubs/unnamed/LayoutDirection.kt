// Stand-in for compose-ui's LayoutDirection (also named Direction in the decompiled code).
package unnamed

enum class LayoutDirection : zc0, LayoutDir { Ltr, Rtl }

/** LayoutDirection under its R8 name (as a type). */
interface zc0

typealias Direction = LayoutDirection
