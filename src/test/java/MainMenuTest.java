import static org.junit.Assert.*;

import org.junit.Test;

public class MainMenuTest {
	@Test
	public void aBoughtModeOpensFromTheMainMenuWithNoPrompt() throws Exception {
		PenguinMidlet midlet = Phone.openMode(2);
		assertEquals(2, Phone.paypoint());
		Phone.press(-1, -6); // 返回菜单, the last of six entries
		assertSame(midlet.menu, Phone.current());

		Phone.press(-6);
		assertFalse(GameMenuCanvas.dialogVisible);
		assertSame(midlet.helpScreen, Phone.current());
		assertTrue(midlet.helpScreen.onTitle);
		assertEquals(2, Phone.paypoint());
	}
}
