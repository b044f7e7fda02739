import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import billing.SmsBilling;

/**
 * Boots MicroEmulator headless once per test JVM, with the billing stand-in, and drives the
 * PenguinMidlet that the host built through the host's own key events.
 */
final class Phone {
	static PenguinMidlet midlet;
	/** True once the boot saw the splash as the first screen, before the main menu. */
	static boolean splashFirst;
	/** Both modes' rankings as the boot found them, "mode 1 / mode 2". */
	static String rankingsAtStart;

	private Phone() {
	}

	static synchronized PenguinMidlet boot() {
		if (midlet == null) {
			System.setProperty("java.awt.headless", "true");
			Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "--impl", "billing.SmsBilling",
					"PenguinMidlet"});
			waitFor("the host to build PenguinMidlet", () -> MIDletBridge.getCurrentMIDlet() instanceof PenguinMidlet);
			midlet = (PenguinMidlet) MIDletBridge.getCurrentMIDlet();
			waitFor("the first screen", () -> current() != null);
			splashFirst = current() == midlet.splash;
			waitFor("the main menu", () -> current() == midlet.menu);
			rankingsAtStart = ranking(1) + " / " + ranking(2);
		}
		return midlet;
	}

	/**
	 * Boots if needed, then puts the game back on the main menu as a fresh start leaves it: nothing
	 * bought, billing unpaid, sound on, both rankings three "无记录" 0 entries, no round.
	 */
	static PenguinMidlet reset() throws RecordStoreException {
		boot();
		SmsBilling.paid = false;
		RecordStore paypoint = RecordStore.openRecordStore("paypoint", true);
		if (paypoint.getNumRecords() > 0) {
			paypoint.setRecord(1, new byte[] {0}, 0, 1);
		}
		paypoint.closeRecordStore();
		for (int mode = 1; mode <= 2; mode++) {
			setRanking(mode, "无记录", 0, "无记录", 0, "无记录", 0);
		}
		GameMenuCanvas menu = midlet.menu;
		GameMenuCanvas.unlockLevel = 0;
		GameMenuCanvas.dialogVisible = false;
		GameMenuCanvas.dialogId = 0;
		midlet.leafScreen.inGame = false;
		midlet.leafScreen.onTitle = true;
		midlet.eagleScreen.inGame = false;
		midlet.eagleScreen.onTitle = true;
		menu.menuState = 0;
		menu.savePending = false;
		menu.screenFlags[0] = menu.screenFlags[1] = false;
		menu.mainMenuVisible = true;
		menu.titleMenuActive = false;
		menu.showSettings = menu.showHelp = menu.showKeyInfo = menu.showRanking = false;
		menu.selectedIndex = menu.titleIndex = menu.helpPage = 0;
		menu.leafSoundState = menu.eagleSoundState = 0;
		Display.getDisplay(midlet).setCurrent(menu);
		waitFor("the main menu", () -> current() == menu);
		try {
			Thread.sleep(200); // the worker leaves a round loop of an earlier test
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		return midlet;
	}

	/**
	 * Resets the game, then buys mode 1 (究级奥义) or 2 (驭风飞降) through the billing stand-in set
	 * paid, which opens the mode's title menu; billing answers unpaid again afterwards.
	 */
	static PenguinMidlet openMode(int mode) throws RecordStoreException {
		reset();
		SmsBilling.paid = true;
		if (mode == 2) {
			press(-2);
		}
		press(-6, -6);
		SmsBilling.paid = false;
		waitFor("the title menu of mode " + mode, () -> current() == (mode == 1 ? midlet.leafScreen : midlet.eagleScreen));
		return midlet;
	}

	/** True while mode 1 (究级奥义) or 2 (驭风飞降) shows its title menu. */
	static boolean onTitle(int mode) {
		return mode == 1 ? midlet.leafScreen.onTitle : midlet.eagleScreen.onTitle;
	}

	/**
	 * Pauses a mode 1 round, puts live leaf 1 just above the player, resumes and waits until it
	 * costs a life, then until the leaf falls again and can cost one more.
	 */
	static void leafOnThePlayer(PenguinCanvas2 round, int livesLeft) {
		press(42);
		round.enemyX[1] = round.playerX + 9;
		round.enemyY[1] = round.playerY - 8 - round.enemySpeed[1];
		press(42);
		waitFor("a life lost", () -> round.lives == livesLeft);
		waitFor("the leaf to fall again, able to hit once more", () -> !round.recognized[1]);
	}

	/** The sum of the bought mode ids kept in the RMS store "paypoint", 0 when none is kept. */
	static int paypoint() throws RecordStoreException {
		RecordStore store = RecordStore.openRecordStore("paypoint", true);
		int bought = store.getNumRecords() > 0 ? store.getRecord(1)[0] : 0;
		store.closeRecordStore();
		return bought;
	}

	/** Stores a mode's three ranking entries, best first: name, score, name, score, name, score. */
	static void setRanking(int mode, Object... entries) {
		for (int entry = 1; entry <= 3; entry++) {
			new ScoreStore().updateScore(mode, entry, (String) entries[2 * entry - 2], (Integer) entries[2 * entry - 1]);
		}
	}

	/** A mode's stored ranking, such as "Ann 50, 无记录 0, 无记录 0". */
	static String ranking(int mode) {
		StringBuilder text = new StringBuilder();
		ScoreStore store = new ScoreStore();
		for (int entry = 1; entry <= 3; entry++) {
			store.loadScore(mode, entry);
			text.append(entry > 1 ? ", " : "").append(store.playerName).append(' ').append(store.score);
		}
		return text.toString();
	}

	/** Waits for the name box, types the name and presses its Ok command through the host. */
	static void enterName(String name) {
		waitFor("the name box", () -> current() instanceof NameInputBox);
		NameInputBox box = (NameInputBox) current();
		box.setString(name);
		access().commandAction(box.okCommand, box);
		sync();
	}

	/** An off-screen Graphics, for painting a round's frames from a test. */
	static Graphics screen() {
		return Image.createImage(176, 208).getGraphics();
	}

	static DisplayAccess access() {
		return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}

	static Displayable current() {
		sync();
		return Display.getDisplay(midlet).getCurrent();
	}

	/** Another screen takes the display for a moment, as an incoming call does; then the game's is back. */
	static void interrupt() {
		Displayable game = current();
		Display.getDisplay(midlet).setCurrent(new Form("call"));
		waitFor("the other screen", () -> current() != game);
		Display.getDisplay(midlet).setCurrent(game);
		waitFor("the game's screen", () -> current() == game);
	}

	static void hold(int key) {
		access().keyPressed(key);
		sync();
	}

	static void release(int key) {
		access().keyReleased(key);
		sync();
	}

	/** Presses and releases each key on the host's event thread, and waits until they are handled. */
	static void press(int... keys) {
		for (int key : keys) {
			access().keyPressed(key);
			access().keyReleased(key);
		}
		sync();
	}

	/**
	 * Waits until the host's event thread has handled everything queued before this call, and then
	 * what that queued in turn (a setCurrent, say).
	 */
	static void sync() {
		for (int round = 0; round < 2; round++) {
			final CountDownLatch done = new CountDownLatch(1);
			Display.getDisplay(midlet).callSerially(done::countDown);
			try {
				if (!done.await(10, TimeUnit.SECONDS)) {
					throw new AssertionError("the host's event thread is stuck");
				}
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
