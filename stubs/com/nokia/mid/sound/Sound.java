package com.nokia.mid.sound;

/**
 * Stand-in for the Nokia UI API's tone player, a device that no registry serves: it takes the
 * tone data and plays nothing. played counts the tones asked for, so a run can tell whether a
 * round played them.
 */
public class Sound {
	public static int played = 0;

	public Sound(byte[] data, int type) {
	}

	public void setGain(int gain) {
	}

	public void play(int loop) {
		played++;
	}
}
