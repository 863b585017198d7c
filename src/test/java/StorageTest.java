/*
 * Round-trips ints through the four-byte format and runs a record store through its full life:
 * create, add, overwrite and read back. Missing stores and resources give null.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StorageTest {
    @Test
    public void scoresSurviveTheRoundTripThroughFourBytes() {
        // 0x80ff7f01 and -1 have the top bit set, so the sign must survive the masks.
        int[] values = {0, 200, 9999999, 0x80ff7f01, -1};
        for (int i = 0; i < values.length; i++) {
            byte[] b = Storage.toBytes(values[i]);
            assertEquals(4, b.length);
            assertEquals(values[i], Storage.bytesToInt(b[0], b[1], b[2], b[3]));
        }
    }

    @Test
    public void recordsAreCreatedReadAndWrittenBackAndMissingOnesAreNull() throws Exception {
        Phone.startNew();
        assertFalse(Storage.exists("Test"));
        assertNull(Storage.readRecord("Test", 1));
        Storage.create("Test");
        assertTrue(Storage.exists("Test"));
        Storage.addRecord("Test", new byte[]{1, 2});
        Storage.addRecord("Test", new byte[]{3});
        // Ids start at 1, and setRecord takes data of another length.
        Storage.writeRecord("Test", 1, new byte[]{4, 5, 6});
        assertArrayEquals(new byte[]{4, 5, 6}, Storage.readRecord("Test", 1));
        assertArrayEquals(new byte[]{3}, Storage.readRecord("Test", 2));
        assertNull(Storage.openStream("/none"));
        // PNG files begin with the byte 0x89, so this shows a real resource was read from the
        // classpath.
        assertEquals(0x89, Storage.openStream("/0.png").read());
    }
}
