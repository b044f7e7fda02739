/*
 * Runs each mode's result screen through three round ends over a fixed ranking: 50 saved under a
 * name, 10 refused as too low and left unsaved, and 70 dropped with the right soft key.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Displayable;

import org.junit.Test;

/** The result screen at a round's end, in each mode: 保存到本机 / 不保存返回. */
public class RoundEndTest {
	@Test
	public void leafRoundEnd() throws Exception {
		roundEnd(1);
	}

	@Test
	public void eagleRoundEnd() throws Exception {
		roundEnd(2);
	}

	private static void roundEnd(int mode) throws Exception {
		PenguinMidlet midlet = Phone.openMode(mode);
		Displayable title = Phone.current();
		// Against 60, 40 and 20, the score 50 ranks second and 10 falls below the third.
		Phone.setRanking(mode, "Ann", 60, "Bob", 40, "Cid", 20);

		endRound(midlet, mode, 50);
		Phone.interrupt(); // a call on the result screen saves nothing
		assertFalse(midlet.menu.savePending);
		// The cursor wraps from 0 up to 1 and then back down, so the result screen has two
		// choices.
		Phone.press(-1);
		assertEquals(1, choice(midlet, mode));
		Phone.press(-2);
		assertEquals(0, choice(midlet, mode));
		Phone.press(-6); // 保存到本机
		Phone.enterName("Eve");
		Phone.waitFor("the title", () -> Phone.current() == title && Phone.onTitle(mode));
		assertEquals("Ann 60, Eve 50, Bob 40", Phone.ranking(mode));

		endRound(midlet, mode, 10);
		Phone.press(-6);
		// Asking to save 10 sets scoreTooLow, a second -6 keeps it set, and only -7 clears it.
		assertTrue(tooLow(midlet, mode));
		Phone.press(-6);
		assertTrue(tooLow(midlet, mode));
		Phone.press(-7);
		assertFalse(tooLow(midlet, mode));
		Thread.sleep(1200); // the save before asked nothing more: the result screen stays
		assertTrue(gameOver(midlet, mode));
		assertSame(title, Phone.current());
		Phone.press(-2, -6); // 不保存返回
		assertTrue(Phone.onTitle(mode));
		assertEquals("Ann 60, Eve 50, Bob 40", Phone.ranking(mode));

		endRound(midlet, mode, 70);
		// -7 on the result screen goes back to the title at once, so 70, which would rank first,
		// is never stored.
		Phone.press(-7);
		assertTrue(Phone.onTitle(mode));
		assertEquals("Ann 60, Eve 50, Bob 40", Phone.ranking(mode));
	}

	/** 开始游戏 from the title, then the round ends with the given score. */
	private static void endRound(PenguinMidlet midlet, int mode, int score) {
		Phone.press(-6, 42); // start, pause
		if (mode == 1) {
			midlet.leafScreen.score = score;
			midlet.leafScreen.lives = 0;
		} else {
			midlet.eagleScreen.score = score;
			// Energy 679 ends a mode 2 round as lives 0 ends a mode 1 round; the pause keeps the
			// round still while both fields change.
			midlet.eagleScreen.energy = 679;
		}
		Phone.press(42);
		Phone.waitFor("the result screen", () -> gameOver(midlet, mode));
	}

	private static boolean gameOver(PenguinMidlet midlet, int mode) {
		return mode == 1 ? midlet.leafScreen.gameOver : midlet.eagleScreen.gameOver;
	}

	private static int choice(PenguinMidlet midlet, int mode) {
		return mode == 1 ? midlet.leafScreen.menuSelection : midlet.eagleScreen.resultChoice;
	}

	private static boolean tooLow(PenguinMidlet midlet, int mode) {
		return mode == 1 ? midlet.leafScreen.scoreTooLow : midlet.eagleScreen.scoreTooLow;
	}
}
