import static org.junit.Assert.*;

import org.junit.Test;

/** Mode 1, 究级奥义: PenguinCanvas2. */
public class LeafRoundTest {
	@Test
	public void aStartedRoundMoves() throws Exception {
		PenguinCanvas2 round = Phone.openMode(1).playScreen;
		Phone.press(-6); // 开始游戏
		assertFalse(round.onTitle);
		Phone.waitFor("the first frame", () -> round.enemyY[0] < 0);
		int y = round.enemyY[0];
		Phone.waitFor("the leaves to fall", () -> round.enemyY[0] > y);
	}
}
