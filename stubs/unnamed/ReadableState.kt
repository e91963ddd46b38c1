// Stand-in for compose-runtime's State under its decompiled name: a value that can be read.
package unnamed

interface ReadableState {
    val value: Any?
}
