// Stand-in for compose-ui's LayoutDirection (also named Direction in the decompiled code).
package unnamed

enum class LayoutDirection { Ltr, Rtl }

typealias Direction = LayoutDirection
