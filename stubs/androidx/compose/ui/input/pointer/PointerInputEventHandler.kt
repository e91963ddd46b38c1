// Stand-in for Compose UI's PointerInputEventHandler (the pointerInput block's type).
package androidx.compose.ui.input.pointer

interface PointerInputEventHandler
