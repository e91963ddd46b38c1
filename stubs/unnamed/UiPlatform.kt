// Stand-ins for Compose UI's Android platform pieces that the library copies name: the clipboard manager.
package unnamed

/** ui's ClipboardManager interface, as AndroidClipboardManager implements it. */
interface ClipboardProvider
