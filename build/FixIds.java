/*
 * Shifts the type byte of every resource id in package 0x7f by SHIFT, both inside an aapt resource
 * zip and in generated R.java sources, so ids in the package and in the code keep agreeing. main
 * copies each zip entry into a temporary zip. On the way, resources.arsc is rebuilt chunk by chunk
 * through fixArsc and fixPackage, and binary XML entries are patched in place by fixXml. Both
 * paths send ids through fix and typed values through fixValue. The input zip is replaced only
 * after the new one is complete, and the R.java literals are rewritten last with the same SHIFT.
 */
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Build step: adds 3 to the type id of every 0x7f resource in an aapt package and its R.java files,
 * so that attr is type 4, dimen 7, id 10 and style 20 as the hand-written R classes of
 * coordinatorlayout and recyclerview say. Three empty type names keep types 1 to 3 unused.
 * Usage: java build/FixIds.java resources.ap_ generated-R-folder
 */
public class FixIds {
    /**
     * Used for ids, type chunks, the type name pool and R.java alike; all four must move by the
     * same amount, or names and ids fall out of step.
     */
    static final int SHIFT = 3;

    /**
     * Adds SHIFT to bits 16 to 23 only when the top byte is 0x7f, e.g. 0x7f040001 becomes
     * 0x7f070001; ids such as 0x01010000, and zero, come back unchanged.
     */
    static int fix(int id) {
        return (id >>> 24) == 0x7f ? id + (SHIFT << 16) : id;
    }

    /** A Res_value at off: references and attributes are shifted. */
    static void fixValue(ByteBuffer b, int off) {
        // The data type is the fourth byte of the 8-byte value and the 32-bit data starts 4 bytes
        // in; other types are left alone, and even the listed kinds pass through fix, so non-0x7f
        // ids stay put.
        int type = b.get(off + 3) & 0xff;
        if (type == 1 || type == 2 || type == 7 || type == 8) b.putInt(off + 4, fix(b.getInt(off + 4)));
    }

    static void fixXml(ByteBuffer b) {
        // Starts after the file header, whose size is the short at offset 2, and steps by each
        // chunk's 32-bit size at offset 4; the buffer wraps the entry's own bytes, so every change
        // lands in the array main writes out.
        for (int c = b.getShort(2); c < b.limit(); c += b.getInt(c + 4)) {
            int type = b.getShort(c) & 0xffff, header = b.getShort(c + 2), size = b.getInt(c + 4);
            if (type == 0x0180) {
                // The body after this chunk's header is a flat array of 32-bit ids, each shifted
                // in place.
                for (int i = c + header; i < c + size; i += 4) b.putInt(i, fix(b.getInt(i)));
            } else if (type == 0x0102) {
                // The extension after the header gives the first attribute's offset, the stride
                // between attributes and their count; each attribute's typed value sits 12 bytes
                // into its record.
                int ext = c + header, start = b.getShort(ext + 8), each = b.getShort(ext + 10), n = b.getShort(ext + 12);
                for (int i = 0; i < n; i++) fixValue(b, ext + start + i * each + 12);
            }
        }
    }

    /** The type name pool with three empty strings in front (an empty string is 4 zero bytes). */
    static byte[] widenTypePool(ByteBuffer b, int off) {
        int header = b.getShort(off + 2), size = b.getInt(off + 4), count = b.getInt(off + 8);
        int stringsStart = b.getInt(off + 20);
        // A pool with styles is refused with an exception, since the rebuilt pool has no room for
        // style offsets or style data.
        if (b.getInt(off + 12) != 0) throw new IllegalStateException("type pool with styles");
        // The pool grows by 16 bytes: three new 4-byte offsets, plus one 4-byte empty string that
        // all three share at string data offset 0.
        ByteBuffer n = ByteBuffer.allocate(size + 16).order(ByteOrder.LITTLE_ENDIAN);
        n.put(b.array(), off, header);
        // Example: a pool of 5 names with size 200 and strings at 48 becomes size 216, 8 names,
        // strings at 60.
        n.putInt(4, size + 16).putInt(8, count + SHIFT).putInt(20, stringsStart + 12);
        n.position(header);
        for (int i = 0; i < SHIFT; i++) n.putInt(0);
        // Old offsets count from the start of the string data, which now begins with the 4-byte
        // empty string, so each moves up by 4; the rebuilt layout relies on the offsets ending
        // exactly where the string data begins.
        for (int i = 0; i < count; i++) n.putInt(b.getInt(off + header + 4 * i) + 4);
        n.putInt(0);
        n.put(b.array(), off + stringsStart, size - stringsStart);
        return n.array();
    }

    static byte[] fixPackage(ByteBuffer t, int pkg, int size) {
        // Works on a copy of the whole table, so absolute offsets keep their meaning and the input
        // array t is never changed; pkg is absolute, while typeStrings and keyStrings count from
        // pkg.
        ByteBuffer p = ByteBuffer.wrap(t.array().clone()).order(ByteOrder.LITTLE_ENDIAN);
        // The type pool offset sits 268 bytes into the package header and the key pool offset 276
        // bytes in, past the fixed 256-byte name field.
        int header = p.getShort(pkg + 2), typeStrings = p.getInt(pkg + 256 + 12), keyStrings = p.getInt(pkg + 256 + 20);
        // The rebuild splices a new type pool in between the header and the key pool, which works
        // only when the type pool starts right after the header and the key pool right after the
        // type pool; any other layout throws.
        if (typeStrings != header || keyStrings != typeStrings + p.getInt(pkg + typeStrings + 4)) {
            throw new IllegalStateException("unexpected package layout");
        }
        // Walks the chunks after the key pool up to the package end; only chunks of kinds 0x0201
        // and 0x0202 are touched, all others are left as they are.
        for (int c = pkg + keyStrings + p.getInt(pkg + keyStrings + 4); c < pkg + size; c += p.getInt(c + 4)) {
            int type = p.getShort(c) & 0xffff;
            if (type != 0x0201 && type != 0x0202) continue;
            // The type id byte at offset 8 gains SHIFT, e.g. 4 becomes 7; a 0x0202 chunk needs
            // nothing more.
            p.put(c + 8, (byte) (p.get(c + 8) + SHIFT));
            if (type == 0x0202) continue;
            // Entry offsets are relative to entries; the array of 32-bit offsets starts right
            // after this chunk's header and holds as many ints as the count at offset 12.
            int entries = c + p.getInt(c + 16), offsets = c + p.getShort(c + 2);
            for (int i = 0; i < p.getInt(c + 12); i++) {
                int o = p.getInt(offsets + 4 * i);
                // -1 marks an id with no entry in this chunk.
                if (o == -1) continue;
                int e = entries + o, esize = p.getShort(e);
                // When bit 0 of the entry flags is clear, a single value follows the entry's own
                // header of esize bytes.
                if ((p.getShort(e + 2) & 1) == 0) {
                    fixValue(p, e + esize);
                    continue;
                }
                // Otherwise the entry carries a parent id at offset 8 and a record count at offset
                // 12; each 12-byte record after the header holds an id followed by a value, and
                // both are shifted.
                p.putInt(e + 8, fix(p.getInt(e + 8)));
                for (int m = 0; m < p.getInt(e + 12); m++) {
                    int map = e + esize + 12 * m;
                    p.putInt(map, fix(p.getInt(map)));
                    fixValue(p, map + 4);
                }
            }
        }
        byte[] pool = widenTypePool(p, pkg + typeStrings);
        // The new pool size minus the old one, which the layout check made equal to keyStrings -
        // typeStrings; widenTypePool always grows a pool by 16 bytes, so delta is 16.
        int delta = pool.length - (keyStrings - typeStrings);
        // A view over p's header bytes, so the writes below change p's array before the header is
        // written out.
        ByteBuffer h = ByteBuffer.wrap(p.array(), pkg, header).slice().order(ByteOrder.LITTLE_ENDIAN);
        // The package grows by delta and the key pool moves back by delta; the type pool offset
        // stays the same, since the new pool starts where the old one did.
        h.putInt(4, size + delta).putInt(256 + 20, keyStrings + delta);
        // The header word between the two pool offsets is raised by SHIFT along with the type ids,
        // but only when it is positive.
        if (h.getInt(256 + 16) > 0) h.putInt(256 + 16, h.getInt(256 + 16) + SHIFT);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(p.array(), pkg, header);
        out.writeBytes(pool);
        // The key pool and all type chunks follow the new pool as they stand in p, with their ids
        // already shifted.
        out.write(p.array(), pkg + keyStrings, size - keyStrings);
        return out.toByteArray();
    }

    static byte[] fixArsc(byte[] data) {
        ByteBuffer t = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int header = t.getShort(2);
        out.write(data, 0, header);
        // The table header is copied as is; top-level chunks of kind 0x0200 are rebuilt, and every
        // other chunk is copied byte for byte.
        for (int c = header; c < data.length; c += t.getInt(c + 4)) {
            if ((t.getShort(c) & 0xffff) == 0x0200) out.writeBytes(fixPackage(t, c, t.getInt(c + 4)));
            else out.write(data, c, t.getInt(c + 4));
        }
        byte[] r = out.toByteArray();
        // Packages grew, so the table size at offset 4 is rewritten to the new total; e.g. one
        // package gaining 16 bytes raises it by 16.
        ByteBuffer.wrap(r).order(ByteOrder.LITTLE_ENDIAN).putInt(4, r.length);
        return r;
    }

    public static void main(String[] args) throws Exception {
        Path apk = Path.of(args[0]), tmp = Path.of(args[0] + ".tmp");
        // Writes to a sibling .tmp file; both zips are closed at the end of this block, before the
        // move.
        try (ZipFile in = new ZipFile(apk.toFile()); ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(tmp))) {
            for (ZipEntry e : Collections.list(in.entries())) {
                byte[] d = in.getInputStream(e).readAllBytes();
                if (e.getName().equals("resources.arsc")) {
                    d = fixArsc(d);
                } else if (e.getName().endsWith(".xml") && d.length > 8 && d[0] == 3 && d[1] == 0) {
                    fixXml(ByteBuffer.wrap(d).order(ByteOrder.LITTLE_ENDIAN));
                }
                // The fresh entry takes only the name and the method, so sizes and CRC come from
                // the new bytes.
                ZipEntry n = new ZipEntry(e.getName());
                n.setMethod(e.getMethod());
                // ZipOutputStream needs the size, compressed size and CRC of a stored entry before
                // putNextEntry, while deflated entries are measured as they are written; arsc
                // grows, so these values must come from d.
                if (e.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(d);
                    n.setSize(d.length);
                    n.setCompressedSize(d.length);
                    n.setCrc(crc.getValue());
                }
                out.putNextEntry(n);
                out.write(d);
                out.closeEntry();
            }
        }
        // Running the tool again on its own output shifts every id a second time.
        Files.move(tmp, apk, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // Matches lowercase hex literals in package 0x7f, capturing the type byte and the 16-bit
        // entry index.
        Pattern id = Pattern.compile("0x7f([0-9a-f]{2})([0-9a-f]{4})");
        try (Stream<Path> files = Files.walk(Path.of(args[1]))) {
            for (Path f : (Iterable<Path>) files.filter(x -> x.toString().endsWith("R.java"))::iterator) {
                Matcher m = id.matcher(Files.readString(f));
                // Example: 0x7f040012 becomes 0x7f070012; each file is written back even when
                // nothing matched.
                Files.writeString(f, m.replaceAll(r -> String.format("0x7f%02x%s", Integer.parseInt(r.group(1), 16) + SHIFT, r.group(2))));
            }
        }
    }
}
