package table;

import com.google.flatbuffers.Utf8;

import java.nio.ByteBuffer;

/**
 * Reads a table stored at a position in a byte buffer, locating its fields through the vtable that
 * position points to.
 */
public class Table {
    public int position;
    public ByteBuffer bb;
    public int vtableStart;
    public int vtableSize;
    
    /**
     * Creates the shared Utf8 instance on first construction, so later code can rely on it being
     * non-null.
     */
    public Table() {
        Utf8.getDefault();
    }

    // Points the table at pos in buffer and reads the start and size of its vtable.
    public final void reset(int pos, ByteBuffer buffer) {
        this.bb = buffer;
        if (buffer != null) {
            this.position = pos;
            int vtableOffset = buffer.getInt(pos);
            // The int at pos is a signed distance back to the vtable. It is subtracted, so a
            // negative value puts the vtable after the table.
            this.vtableStart = this.position - vtableOffset;
            this.vtableSize = this.bb.getShort(this.vtableStart);
            return;
        }
        // A null buffer resets every field to 0, so offset returns 0 for every slot.
        this.position = 0;
        this.vtableStart = 0;
        this.vtableSize = 0;
    }

    // Returns the field offset stored at vtable slot i, or 0 when the slot lies past the vtable.
    public final int offset(int i) {
        if (i < this.vtableSize) {
            return this.bb.getShort(this.vtableStart + i);
        }
        return 0;
    }
}
