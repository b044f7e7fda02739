import static org.junit.Assert.*;

import org.junit.Test;

/** Mode 2, 驭风飞降: PenguinCanvas. */
public class EagleRoundTest {
	@Test
	public void aStartedRoundMovesAndStaysInPlayWhenResumed() throws Exception {
		PenguinMidlet midlet = Phone.openMode(2);
		PenguinCanvas round = midlet.eagleScreen;
		Phone.press(-6); // 开始游戏
		Phone.waitFor("the round to move", () -> round.energy > 3);
		assertFalse(round.onTitle);

		Phone.press(-6);
		assertTrue(round.onTitle);
		assertEquals(1, midlet.menu.titleIndex);
		int energy = round.energy;
		Phone.press(-6); // 继续游戏
		Phone.waitFor("the round to move on", () -> round.energy > energy + 3);
		assertFalse(round.onTitle);
		assertSame(round, Phone.current());
	}

	@Test
	public void theEagleLiftsAPickupScoresAndAnObstacleEndsTheRound() throws Exception {
		PenguinCanvas round = Phone.openMode(2).eagleScreen;
		Phone.press(-6); // 开始游戏
		Phone.press(53);
		Phone.waitFor("the eagle to lift the player", () -> round.playerY < 80);

		Phone.press(42); // pause: nothing moves
		assertTrue(round.pauseGame);
		int energy = round.energy;
		Thread.sleep(300);
		assertEquals(energy, round.energy);
		round.birdY = 200; // out of the way
		round.playerY = 85;
		round.enemyX = 78; // a falling one gone down uncaught leaves a pickup under the player
		round.enemyY = 210;
		round.hitFlag = false;
		round.score = 0;
		round.energy = 100;
		Phone.press(42);
		Phone.waitFor("the pickup", () -> round.score == 20);
		assertTrue(round.energy < 100 - 20);

		Phone.press(42);
		round.obstacleType = 1; // an obstacle in front of the player
		round.obstacleX = 75;
		Phone.press(42);
		Phone.waitFor("the crash", () -> round.gameOver);
	}

	@Test
	public void theBobbingItemIsCollectedWhenItReachesThePlayer() throws Exception {
		PenguinCanvas round = offScreenRound();
		round.paint(Phone.screen());
		round.itemX = 80; // launched from the left, it has reached the player
		round.energy = 100;
		round.paint(Phone.screen());
		assertEquals(20, round.score);
		assertTrue(round.energy < 100 - 20);
	}

	@Test
	public void theRoundEndsWhenTheEnergyBarIsEmpty() throws Exception {
		PenguinCanvas round = offScreenRound();
		round.energy = 678;
		round.paint(Phone.screen());
		assertFalse(round.gameOver);
		round.paint(Phone.screen());
		assertTrue(round.gameOver);
	}

	/** A fresh round of mode 2 that only the test paints: its canvas is not on screen. */
	private static PenguinCanvas offScreenRound() throws Exception {
		PenguinCanvas round = Phone.reset().eagleScreen;
		round.resetGame();
		round.onTitle = false;
		return round;
	}
}
