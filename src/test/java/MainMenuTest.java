/*
 * Drives the main menu by keys from a reset game: selection wrap, the purchase prompt closed or
 * paid, a bought mode reopening with no prompt, and unlock levels kept in the paypoint store.
 */
import static org.junit.Assert.*;

import org.junit.Test;

import billing.SmsBilling;

public class MainMenuTest {
	@Test
	public void upAndDownWrapOverTheThreeEntries() throws Exception {
		GameMenuCanvas menu = Phone.reset().menu;
		// Up from 0 wraps to 2; key 50 moves up and key 56 moves down, and down from 2 wraps back
		// to 0.
		Phone.press(-1);
		assertEquals(2, menu.selectedIndex);
		Phone.press(50);
		assertEquals(1, menu.selectedIndex);
		Phone.press(-2);
		assertEquals(2, menu.selectedIndex);
		Phone.press(56);
		assertEquals(0, menu.selectedIndex);
	}

	@Test
	public void rightSoftKeyClosesThePromptWithNothingSent() throws Exception {
		PenguinMidlet midlet = Phone.reset();
		SmsBilling.paid = true;
		// -6 opens the prompt and -7 closes it, so even with billing set paid nothing is sent and
		// paypoint stays 0.
		Phone.press(-6, -7);
		assertFalse(GameMenuCanvas.dialogVisible);
		assertSame(midlet.menu, Phone.current());
		assertEquals(0, Phone.paypoint());
	}

	@Test
	public void aPaidPurchaseIsKeptAndOpensTheModesTitle() throws Exception {
		PenguinMidlet midlet = Phone.reset();
		SmsBilling.paid = true;
		Phone.press(-2, -6, -5);
		assertFalse(GameMenuCanvas.dialogVisible);
		assertEquals(2, Phone.paypoint());
		assertSame(midlet.eagleScreen, Phone.current());
		assertTrue(midlet.eagleScreen.onTitle);
		assertTrue(midlet.menu.screenFlags[1]);
	}

	@Test
	public void aBoughtModeOpensFromTheMainMenuWithNoPrompt() throws Exception {
		PenguinMidlet midlet = Phone.openMode(2);
		assertEquals(2, Phone.paypoint());
		Phone.press(-1, -6); // 返回菜单, the last of six entries
		assertSame(midlet.menu, Phone.current());

		// The selection is still on the second entry, so -6 opens the eagle title directly;
		// paypoint stays 2 and is not added to again.
		Phone.press(-6);
		assertFalse(GameMenuCanvas.dialogVisible);
		assertSame(midlet.eagleScreen, Phone.current());
		assertTrue(midlet.eagleScreen.onTitle);
		assertEquals(2, Phone.paypoint());
	}

	@Test
	public void purchasesAreReadFromThePaypointStore() throws Exception {
		GameMenuCanvas menu = Phone.reset().menu;
		assertFalse(menu.isUnlocked(1));
		assertFalse(menu.isUnlocked(2));
		// Level 2 unlocks only mode 2, while level 1 makes both modes read unlocked.
		GameMenuCanvas.saveUnlockLevel((byte) 2);
		assertFalse(menu.isUnlocked(1));
		assertTrue(menu.isUnlocked(2));
		GameMenuCanvas.saveUnlockLevel((byte) 1);
		assertTrue(menu.isUnlocked(1));
		assertTrue(menu.isUnlocked(2));

		// Only the store can give level 1 back here, since the static field was just cleared.
		GameMenuCanvas.unlockLevel = 0; // as a new start finds it, before the worker loads it
		menu.loadUnlockLevel();
		assertTrue(menu.isUnlocked(1));
		assertTrue(menu.isUnlocked(2));
	}
}
