import static org.junit.Assert.*;

import org.junit.Test;

import com.nokia.mid.sound.Sound;

/** Rounds play their tones through com.nokia.mid.sound.Sound while the mode's sound is on. */
public class SoundTest {
	@Test
	public void leafRoundsPlayTonesOnlyWhileTheSoundIsOn() throws Exception {
		PenguinCanvas2 round = Phone.openMode(1).leafScreen;
		Phone.press(-6); // 开始游戏
		int played = Sound.played;
		Phone.leafOnThePlayer(round, 2);
		assertTrue(Sound.played > played);

		Phone.press(-6, -2, -6, 53, -7); // to the title, 游戏设置, sound off
		Phone.press(-1, -6); // 继续游戏
		played = Sound.played;
		Phone.leafOnThePlayer(round, 1);
		assertEquals(played, Sound.played);
	}

	@Test
	public void eagleRoundsPlayTonesOnlyWhileTheSoundIsOn() throws Exception {
		PenguinCanvas round = Phone.openMode(2).eagleScreen;
		int played = Sound.played;
		crash(round);
		assertTrue(Sound.played > played);

		Phone.press(-7, -2, -6, 53, -7, -1); // to the title, 游戏设置, sound off
		played = Sound.played;
		crash(round);
		assertEquals(played, Sound.played);
	}

	/** 开始游戏, then the energy bar runs out. */
	private static void crash(PenguinCanvas round) {
		Phone.press(-6, 42);
		round.energy = 679;
		Phone.press(42);
		Phone.waitFor("the round's end", () -> round.gameOver);
	}
}
