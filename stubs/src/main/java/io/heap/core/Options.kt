// Stand-in for the Heap SDK's options: none of its settings are read by this project.
package io.heap.core

class Options {
    override fun toString() = "Options()"
}
