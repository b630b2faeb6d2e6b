// Stand-in for the Heap autocapture library's generated R class: the one id this project uses.
package io.heap.autocapture;

public final class R {
    public static final class id {
        public static final int heapRedactText = 0x7f0a0001;
    }
}
