package reedsolomon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ReedSolomonDecoderTest {

    @Test
    public void correctsErrorsAndErasuresInACodeword() throws Exception {
        // The all-zero word is a codeword of every Reed-Solomon code; 10 check symbols over
        // GF(929) correct up to 5 errors.
        int[] received = new int[40];
        received[0] = 928;
        received[17] = 0xA5;
        received[39] = 1;
        received[8] = 0x44;
        received[25] = 0x90;
        assertEquals(5, new ReedSolomonDecoder().decode(received, 10, new int[]{8, 25}));
        assertArrayEquals(new int[40], received);
        assertEquals(0, new ReedSolomonDecoder().decode(received, 10, null));
    }
}
