/*
 * Writes described field values, returning the writer so calls can chain.
 */
package app.data;

import java.io.IOException;

public interface FieldWriter {
    FieldWriter write(FieldDescriptor fd, Object value) throws IOException;

    FieldWriter writeLong(FieldDescriptor fd, long value) throws IOException;
}
