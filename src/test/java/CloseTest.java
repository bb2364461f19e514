/*
 * Starts the MIDlet, runs Close on its first screen, then polls in 100 ms steps for up to 5 s
 * until the current MIDlet is no longer a Class_300.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Close on the file list ends the MIDlet. */
public class CloseTest {
    @Test
    public void closeEndsTheMidlet() throws Exception {
        Phone.start();
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Class_300);
        Phone.command("Close");
        for (int i = 0; i < 50 && MIDletBridge.getCurrentMIDlet() instanceof Class_300; i++) {
            Thread.sleep(100);
        }
        assertTrue(!(MIDletBridge.getCurrentMIDlet() instanceof Class_300));
    }
}
