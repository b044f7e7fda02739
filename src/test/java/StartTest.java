/*
 * Checks the boot's first screens and rankings, then an unpaid purchase.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {
	@Test
	public void splashHandsTheDisplayToTheMainMenuAndAnUnpaidPurchaseLeavesTheModeLocked() throws Exception {
		PenguinMidlet midlet = Phone.boot();
		assertTrue(Phone.splashFirst);
		assertEquals("无记录 0, 无记录 0, 无记录 0 / 无记录 0, 无记录 0, 无记录 0", Phone.rankingsAtStart);
		Phone.reset();

		Phone.press(-6);
		assertTrue(GameMenuCanvas.dialogVisible);
		// With billing unpaid, confirming closes the prompt but paypoint stays 0.
		Phone.press(-6);
		assertFalse(GameMenuCanvas.dialogVisible);
		assertSame(midlet.menu, Phone.current());
		assertEquals(0, Phone.paypoint());
	}
}
