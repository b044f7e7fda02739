import static org.junit.Assert.*;

import org.junit.Test;

/** Mode 1, 究级奥义: PenguinCanvas2. */
public class LeafRoundTest {
	@Test
	public void aStartedRoundMoves() throws Exception {
		PenguinCanvas2 round = Phone.openMode(1).leafScreen;
		Phone.press(-6); // 开始游戏
		assertFalse(round.onTitle);
		Phone.waitFor("the first frame", () -> round.enemyY[0] < 0);
		int y = round.enemyY[0];
		Phone.waitFor("the leaves to fall", () -> round.enemyY[0] > y);
	}

	@Test
	public void thePlayerMovesShootsCollectsAndLosesALife() throws Exception {
		PenguinCanvas2 round = Phone.openMode(1).leafScreen;
		Phone.press(-6); // 开始游戏
		Phone.hold(54);
		Phone.waitFor("the player to move right", () -> round.playerX > 100);
		Phone.release(54);

		Phone.press(42); // pause: nothing moves
		assertTrue(round.pauseGame);
		int y = round.enemyY[0];
		Thread.sleep(300);
		assertEquals(y, round.enemyY[0]);
		round.enemyX[0] = round.playerX + 14; // above the right-hand shot
		round.enemyY[0] = 60;
		round.bonus[0] = false; // no bonus: collecting it would score nothing
		round.enemyY[1] = -400;
		Phone.press(42, 53);
		Phone.waitFor("the shot to knock the leaf and the player to collect it", () -> round.score == 20);

		Phone.leafOnThePlayer(round, 2);
		assertFalse(round.gameOver);
	}

	@Test
	public void oneShotScoresTenTwentyThirtyFortyForItsFirstFourKnocks() throws Exception {
		PenguinCanvas2 round = offScreenRound();
		round.score = 30000; // six leaves at this level, so none is dropped from the count
		round.enemyCount = 6;
		for (int leaf = 0; leaf < 6; leaf++) {
			round.enemyX[leaf] = 80;
			round.enemyY[leaf] = leaf < 5 ? 100 : -400;
			round.enemySpeed[leaf] = 2;
		}
		round.shotX[1] = 83;
		round.shotY[1] = 115;
		round.paint(Phone.screen());
		assertEquals(30100, round.score);
		assertArrayEquals(new int[] {10, 20, 30, 40, 0}, java.util.Arrays.copyOf(round.comboValue, 5));
		for (int leaf = 0; leaf < 5; leaf++) {
			assertEquals(5, round.enemySpeed[leaf]);
		}
	}

	@Test
	public void aShotThatHasLeftTheTopKnocksNothing() throws Exception {
		PenguinCanvas2 round = offScreenRound();
		round.enemyY[0] = -400;
		round.shotX[1] = 83;
		round.shotY[1] = 15; // its last step before it leaves the top
		round.enemyX[1] = 80; // a leaf respawned above the top edge at the shot's x
		round.enemyY[1] = -15;
		round.enemySpeed[1] = 2;
		for (int frame = 0; frame < 5; frame++) {
			round.paint(Phone.screen());
		}
		assertEquals(2, round.enemySpeed[1]);
		assertEquals(0, round.score);
	}

	@Test
	public void theLevelSetsTheNumberOfLeaves() throws Exception {
		PenguinCanvas2 round = offScreenRound();
		int[][] scoreToLeaves = {{1999, 2}, {2000, 3}, {5000, 4}, {20000, 5}, {30000, 6}, {50000, 8}};
		for (int[] level : scoreToLeaves) {
			round.score = level[0];
			round.updateLevel();
			assertEquals("score " + level[0], level[1], round.enemyCount);
		}
	}

	@Test
	public void theRoundEndsWhenTheLastLifeIsLost() throws Exception {
		PenguinCanvas2 round = offScreenRound();
		round.paint(Phone.screen());
		round.lives = 1;
		round.enemyX[1] = round.playerX + 9;
		round.enemyY[1] = round.playerY - 8 - round.enemySpeed[1];
		round.enemyY[0] = -400;
		round.paint(Phone.screen());
		assertEquals(0, round.lives);
		assertTrue(round.gameOver);
	}

	@Test
	public void aMissedLeafRaisesTheGroundAndThePlayer() throws Exception {
		PenguinCanvas2 round = offScreenRound();
		round.groundY -= 20; // as after its first rise: a fresh ground lies below where leaves respawn
		round.playerY -= 20;
		round.playerX = 150; // away from the leaf
		round.enemyX[0] = 42;
		round.enemyY[0] = round.groundY - 20;
		round.enemySpeed[0] = 2;
		round.enemyY[1] = -400;
		int ground = round.groundY;
		int playerAboveGround = round.groundY - round.playerY;
		for (int frame = 0; frame < 10; frame++) {
			round.paint(Phone.screen());
		}
		assertTrue(round.groundY < ground);
		assertEquals(playerAboveGround, round.groundY - round.playerY);
		assertEquals(3, round.lives);
	}

	@Test
	public void theRoundEndsWhenTheGroundReachesTheTop() throws Exception {
		PenguinCanvas2 round = offScreenRound();
		round.paint(Phone.screen());
		round.playerY = 5;
		round.paint(Phone.screen());
		assertTrue(round.gameOver);
	}

	/** A fresh round of mode 1 that only the test paints: its canvas is not on screen. */
	private static PenguinCanvas2 offScreenRound() throws Exception {
		PenguinCanvas2 round = Phone.reset().leafScreen;
		round.resetGame();
		round.onTitle = false;
		return round;
	}
}
