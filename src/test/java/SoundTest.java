import static org.junit.Assert.*;

import org.junit.Test;

import com.nokia.mid.sound.Sound;

/** Rounds play their tones through com.nokia.mid.sound.Sound while the mode's sound is on. */
public class SoundTest {
	@Test
	public void leafRoundsPlayTonesOnlyWhileTheSoundIsOn() throws Exception {
		PenguinCanvas2 round = Phone.openMode(1).playScreen;
		Phone.press(-6); // 开始游戏
		int played = Sound.played;
		leafOnThePlayer(round, 2);
		assertTrue(Sound.played > played);

		Phone.press(-6, -2, -6, 53, -7); // to the title, 游戏设置, sound off
		Phone.press(-1, -6); // 继续游戏
		played = Sound.played;
		leafOnThePlayer(round, 1);
		assertEquals(played, Sound.played);
	}

	@Test
	public void eagleRoundsPlayTonesOnlyWhileTheSoundIsOn() throws Exception {
		PenguinCanvas round = Phone.openMode(2).helpScreen;
		int played = Sound.played;
		crash(round);
		assertTrue(Sound.played > played);

		Phone.press(-7, -2, -6, 53, -7, -1); // to the title, 游戏设置, sound off
		played = Sound.played;
		crash(round);
		assertEquals(played, Sound.played);
	}

	private static void leafOnThePlayer(PenguinCanvas2 round, int livesLeft) {
		Phone.press(42);
		round.enemyX[1] = round.playerX + 9;
		round.enemyY[1] = round.playerY - 8 - round.enemySpeed[1];
		Phone.press(42);
		Phone.waitFor("a life lost", () -> round.lives == livesLeft);
		Phone.waitFor("the leaf to fall again, able to hit once more", () -> !round.recognized[1]);
	}

	/** 开始游戏, then the energy bar runs out. */
	private static void crash(PenguinCanvas round) {
		Phone.press(-6, 42);
		round.energy = 679;
		Phone.press(42);
		Phone.waitFor("the round's end", () -> round.gameOver);
	}
}
