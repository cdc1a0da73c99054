/*
 * Keeps 32768 bit entries in a ring and reads them forward from pos. readBits packs a run of
 * entries into an int with the first entry as the highest bit, and both read methods add to
 * bitsRead.
 */
package unnamed;

/**
 * Circular buffer of bits, read back as bit strings.
 */
final class BitWindow
{
    final int[] window;
    int head;
    int bitsRead;
    int pos;
    
    BitWindow() {
        this.window = new int[32768];
        this.head = 0;
        this.bitsRead = 0;
        this.pos = 0;
    }
    
    public final int getBitsRead() {
        return this.bitsRead;
    }
    
    /**
     * Any nonzero entry counts as 1, so the entries 1, 0, 5 give binary 101 = 5. The 0x7fff wrap
     * is used only when the run could pass the end of the array.
     */
    public final int readBits(final int count) {
        this.bitsRead += count;
        int result = 0;
        int pos;
        if ((pos = this.pos) + count < 32768) {
            for (int i = count; i-- > 0; result |= (this.window[pos++] != 0) ? 1 : 0) {
                result <<= 1;
            }
        }
        else {
            for (int i = count; i-- > 0; result |= (this.window[pos] != 0) ? 1 : 0, pos = (pos + 1 & 0x7fff)) {
                result <<= 1;
            }
        }
        this.pos = pos;
        return result;
    }
    
    public final int readBit() {
        ++this.bitsRead;
        final int bit = this.window[this.pos];
        this.pos = (this.pos + 1 & 0x7fff);
        return bit;
    }
}
