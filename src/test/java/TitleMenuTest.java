import static org.junit.Assert.*;

import org.junit.Test;

/** The title menu of each mode: 开始游戏 (继续游戏) 游戏设置 游戏帮助 按键信息 排行榜 返回菜单. */
public class TitleMenuTest {
	@Test
	public void leafModeTitleMenu() throws Exception {
		titleMenu(1, 4);
	}

	@Test
	public void eagleModeTitleMenu() throws Exception {
		titleMenu(2, 3);
	}

	private static void titleMenu(int mode, int helpPages) throws Exception {
		PenguinMidlet midlet = Phone.openMode(mode);
		GameMenuCanvas menu = midlet.menu;
		Phone.setRanking(mode, "Ann", 50, "Bob", 40, "Cy" + mode, 30);
		Phone.interrupt(); // a call on the title runs no entry
		assertTrue(Phone.onTitle(mode));

		// Six entries while no round is in progress.
		Phone.press(-1);
		assertEquals(5, menu.titleIndex);
		Phone.press(56);
		assertEquals(0, menu.titleIndex);

		Phone.press(-2, -6); // 游戏设置
		assertTrue(menu.showSettings);
		Phone.press(53);
		assertEquals(1, mode == 1 ? menu.leafSoundState : menu.eagleSoundState);
		Phone.press(53);
		assertEquals(0, mode == 1 ? menu.leafSoundState : menu.eagleSoundState);
		Phone.press(-7);
		assertFalse(menu.showSettings);

		Phone.press(-2, -6); // 游戏帮助
		assertTrue(menu.showHelp);
		Phone.press(-1);
		assertEquals(0, menu.helpPage);
		for (int page = 0; page < helpPages; page++) {
			Phone.press(-2);
		}
		assertEquals(helpPages - 1, menu.helpPage);
		Phone.press(50);
		assertEquals(helpPages - 2, menu.helpPage);
		Phone.press(-7);
		assertFalse(menu.showHelp);
		assertEquals(0, menu.helpPage);

		Phone.press(-2, -6); // 按键信息
		assertTrue(menu.showKeyInfo);
		Phone.press(-7);
		assertFalse(menu.showKeyInfo);

		Phone.press(-2, -6); // 排行榜: painting it reads the mode's three entries, the third last
		assertTrue(menu.showRanking);
		Phone.waitFor("the ranking to be drawn", () -> ("Cy" + mode).equals(menu.rankings.playerName));
		assertEquals(30, menu.rankings.score);
		Phone.press(-7);
		assertFalse(menu.showRanking);
		assertEquals(4, menu.titleIndex);

		// Seven entries while a round is in progress: -6 in play goes back to 继续游戏.
		Phone.press(-2, -2, -6); // 开始游戏
		assertFalse(Phone.onTitle(mode));
		Phone.press(-6);
		assertTrue(Phone.onTitle(mode));
		assertEquals(1, menu.titleIndex);
		Phone.press(-1, -1);
		assertEquals(6, menu.titleIndex);
		Phone.press(-2);
		assertEquals(0, menu.titleIndex);
		Phone.press(-2, -6); // 继续游戏
		assertFalse(Phone.onTitle(mode));
		assertTrue(inRound(midlet, mode));
		Phone.press(-6, -1, -1, -6); // back to the title, then 返回菜单
		assertSame(menu, Phone.current());
		assertTrue(menu.mainMenuVisible);
		assertFalse(inRound(midlet, mode));
		// The host may paint the title once more before the main menu shows.
		if (mode == 1) {
			midlet.leafScreen.paint(Phone.screen());
		} else {
			midlet.eagleScreen.paint(Phone.screen());
		}
	}

	private static boolean inRound(PenguinMidlet midlet, int mode) {
		return mode == 1 ? midlet.leafScreen.inGame : midlet.eagleScreen.inGame;
	}
}
