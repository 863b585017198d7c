/*
 * Wraps MIDP record-store access and a four-byte int format for the game. Each record method opens
 * the store by name, does one operation and closes it again. Every exception is swallowed, so a
 * failed read returns null and a failed write changes nothing without telling the caller. toBytes
 * and bytesToInt convert between an int and four big-endian bytes, and openStream wraps a
 * classpath resource for reading.
 */
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.rms.RecordStore;

public final class Storage {
    public static boolean exists(String name) {
        // listRecordStores returns null when the suite has no stores yet, which is why the loop
        // checks for null.
        String[] names = RecordStore.listRecordStores();
        for (int i = 0; names != null && i < names.length; i++) {
            if (names[i].equals(name)) {
                return true;
            }
        }
        return false;
    }

    public static void create(String name) {
        try {
            // Opening with create set to true makes an empty store if it is missing, and closing
            // it at once keeps nothing open.
            RecordStore.openRecordStore(name, true).closeRecordStore();
        } catch (Exception ex) {
        }
    }

    public static void addRecord(String name, byte[] data) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(name, true);
            // Record ids come from the store, so the first record added to a new store is id 1, as
            // StorageTest relies on.
            store.addRecord(data, 0, data.length);
        } catch (Exception ex) {
        }
        // Runs after a failure too; if opening failed, store is still null and the exception this
        // raises inside close is absorbed there.
        close(store);
    }

    public static byte[] readRecord(String name, int id) {
        RecordStore store = null;
        byte[] data = null;
        try {
            // Create is false here, so a missing store or a missing id gives null.
            store = RecordStore.openRecordStore(name, false);
            data = store.getRecord(id);
        } catch (Exception ex) {
        }
        close(store);
        return data;
    }

    public static void writeRecord(String name, int id, byte[] data) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(name, false);
            store.setRecord(id, data, 0, data.length);
        } catch (Exception ex) {
        }
        close(store);
    }

    private static void close(RecordStore store) {
        try {
            store.closeRecordStore();
        } catch (Exception ex) {
        }
    }

    /**
     * Big-endian: 9999999 is 0x0098967F, which becomes {0x00, 0x98, 0x96, 0x7F}.
     */
    public static byte[] toBytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    public static int bytesToInt(byte b0, byte b1, byte b2, byte b3) {
        // Masking with 0xff stops sign extension; without it the byte 0x98 (-104) would set all 24
        // high bits.
        return (b0 & 0xff) << 24 | (b1 & 0xff) << 16 | (b2 & 0xff) << 8 | b3 & 0xff;
    }

    public static DataInputStream openStream(String resource) {
        InputStream stream = Storage.class.getResourceAsStream(resource);
        // A missing resource stays null rather than being wrapped.
        return stream == null ? null : new DataInputStream(stream);
    }
}
