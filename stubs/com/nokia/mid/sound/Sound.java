package com.nokia.mid.sound;

/**
 * Stand-in for the Nokia UI API's tone player, a device that no registry serves: it takes the
 * tone data and plays nothing.
 */
public class Sound {
	public Sound(byte[] data, int type) {
	}

	public void setGain(int gain) {
	}

	public void play(int loop) {
	}
}
