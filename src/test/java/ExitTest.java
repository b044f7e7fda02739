import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Runs in a JVM of its own (see pom.xml): after it the host has no PenguinMidlet any more. */
public class ExitTest {
	@Test
	public void leftSoftKeyOnExitEndsTheMidlet() throws Exception {
		PenguinMidlet midlet = Phone.reset();
		Phone.press(-1); // up from 究级奥义 wraps to 退出游戏
		Phone.access().keyPressed(-6);
		Phone.waitFor("the MIDlet to end", () -> MIDletBridge.getMIDletContext(midlet) == null);
	}
}
