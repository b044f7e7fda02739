import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The three-entry ranking of each mode: PenguinCanvas2.saveRanking and qualifiesForRanking (mode 1,
 * store "Score1"), PenguinCanvas.saveRanking and qualifiesForRanking (mode 2, store "Score2").
 */
public class RankingTest {
	private static final String[][] CASES = {
		// score, qualifies, ranking after saving it as "X" over Ann 50, Bob 40, Cid 30
		{"60", "true", "X 60, Ann 50, Bob 40"},
		{"50", "true", "Ann 50, X 50, Bob 40"},
		{"45", "true", "Ann 50, X 45, Bob 40"},
		{"40", "true", "Ann 50, Bob 40, X 40"},
		{"35", "true", "Ann 50, Bob 40, X 35"},
		{"30", "false", null}, // tying the third: mode 1 keeps it, mode 2 enters the tie
		{"20", "false", "Ann 50, Bob 40, Cid 30"},
	};

	@Test
	public void leafModeRanking() throws Exception {
		ranking(1, "Ann 50, Bob 40, Cid 30");
	}

	@Test
	public void eagleModeRanking() throws Exception {
		ranking(2, "Ann 50, Bob 40, X 30");
	}

	private static void ranking(int mode, String afterTyingTheThird) throws Exception {
		PenguinMidlet midlet = Phone.reset();
		for (String[] test : CASES) {
			int score = Integer.parseInt(test[0]);
			String expected = test[2] == null ? afterTyingTheThird : test[2];
			Phone.setRanking(mode, "Ann", 50, "Bob", 40, "Cid", 30);
			boolean qualifies = mode == 1 ? midlet.leafScreen.qualifiesForRanking(score)
					: midlet.eagleScreen.qualifiesForRanking(score);
			assertEquals("qualifies " + score, Boolean.parseBoolean(test[1]), qualifies);

			Thread saving = new Thread(() -> {
				if (mode == 1) {
					midlet.leafScreen.saveRanking(score);
				} else {
					midlet.eagleScreen.saveRanking(score);
				}
			});
			saving.start();
			Phone.waitFor("a name asked or the save done",
					() -> !saving.isAlive() || Phone.current() instanceof NameInputBox);
			if (saving.isAlive()) {
				Phone.enterName("X");
			}
			saving.join(5000);
			assertEquals("saving " + score, expected, Phone.ranking(mode));
		}
	}
}
