import static org.junit.Assert.*;

import org.junit.Test;

/** Mode 2, 驭风飞降: PenguinCanvas. */
public class EagleRoundTest {
	@Test
	public void aStartedRoundMovesAndStaysInPlayWhenResumed() throws Exception {
		PenguinMidlet midlet = Phone.openMode(2);
		PenguinCanvas round = midlet.helpScreen;
		Phone.press(-6); // 开始游戏
		Phone.waitFor("the round to move", () -> round.energy > 3);
		assertFalse(round.onTitle);

		Phone.press(-6);
		assertTrue(round.onTitle);
		assertEquals(1, midlet.menu.pageIndex);
		int energy = round.energy;
		Phone.press(-6); // 继续游戏
		Phone.waitFor("the round to move on", () -> round.energy > energy + 3);
		assertFalse(round.onTitle);
		assertSame(round, Phone.current());
	}
}
