/*
 * Stand-in for the zip library that the phone build bundles (no registry serves it). Only the
 * members that DocxReader calls; java.util.zip does the reading.
 */
package pkg_1b.pkg_33.pkg_5d.pkg_28;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Class_216 {
    private ZipInputStream zip;

    public Class_216(InputStream input) {
        this.zip = new ZipInputStream(input);
    }

    /**
     * Moves to the next entry and returns it, or null at the end of the archive.
     */
    public Class_177 sub_1d5() throws IOException {
        ZipEntry entry = this.zip.getNextEntry();
        return entry == null ? null : new Class_177(entry.getName());
    }

    public int read(byte[] buffer, int offset, int length) throws IOException {
        return this.zip.read(buffer, offset, length);
    }

    public long skip(long count) throws IOException {
        return this.zip.skip(count);
    }

    public void close() throws IOException {
        this.zip.close();
    }
}
