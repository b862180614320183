/*
 * Int storage whose capacity stays a power of two, so indexes wrap with a bit mask instead of a
 * modulo. Values are written at tail, and when tail catches up with head the array is full and
 * doubles, keeping the order from head onward.
 */
package collection;

import kotlin.collections.ArraysKt;

/**
 * Circular int array with exponential growth strategy.
 */
public final class CircularIntArray {
    public int head;
    public int[] elements;
    public int tail;
    public int mask;

    public CircularIntArray() {
        int startWith = 8;
        // 8 has exactly one set bit, so the capacity stays 8 and mask becomes 7.
        int highest = Integer.bitCount(8);
        if (highest == 1) {
            startWith = 8;
        } else {
            // Round up to next power of 2.
            startWith = Integer.highestOneBit(startWith - 1) << 1;
        }
        mask = startWith - 1;
        elements = new int[startWith];
    }

    public final void addLast(int value) {
        int[] elements = this.elements;
        int tail = this.tail;
        elements[tail] = value;
        // Addition binds tighter than &, so this is (tail + 1) & mask; with mask 7, a tail of 7
        // wraps to 0.
        int newTail = this.tail = mask & tail + 1;
        int head = this.head;
        if (newTail == head) {
            int length = elements.length;
            int rightCount = length - head;
            int newCapacity = length << 1;
            // Doubling a length of 2^30 or more overflows to a negative number, which is treated
            // as the capacity limit.
            if (newCapacity >= 0) {
                int[] grown = new int[newCapacity];
                // Unwraps the ring with head..end first and then 0..head; for example, capacity 8
                // with head 3 moves indexes 3-7 to 0-4 and 0-2 to 5-7, then head is 0, tail 8 and
                // mask 15.
                ArraysKt.copyInto(elements, grown, 0, head, length);
                int[] current = this.elements;
                ArraysKt.copyInto(current, grown, rightCount, 0, this.head);
                this.elements = grown;
                this.head = 0;
                this.tail = length;
                newCapacity--;
                mask = newCapacity;
            } else {
                throw new RuntimeException("Max array capacity exceeded");
            }
        }
    }
}
