/*
 * Checks that saves append, updates replace in place, and loads or updates of a record past the
 * end leave everything as it was.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** ScoreStore, on the host's record store; slots 7 and 8 are the test's own. */
public class ScoreStoreTest {
	@Test
	public void savesLoadsUpdatesAndCounts() throws Exception {
		Phone.boot();
		ScoreStore store = new ScoreStore();
		assertEquals(0, store.countRecords(7));
		store.saveScore(7, "Ann", 30);
		store.saveScore(7, "Bob", 20);
		assertEquals(2, store.countRecords(7));
		store.loadScore(7, 1);
		assertEquals("Ann", store.playerName);
		assertEquals(30, store.score);

		// Updating record 2 replaces it, so the count stays 2.
		store.updateScore(7, 2, "Cid", 25);
		assertEquals(2, store.countRecords(7));
		store.loadScore(7, 2);
		assertEquals("Cid", store.playerName);
		assertEquals(25, store.score);
	}

	@Test
	public void aRecordThatIsNotThereChangesNothing() throws Exception {
		Phone.boot();
		ScoreStore store = new ScoreStore();
		store.saveScore(8, "Dee", 5);
		store.loadScore(8, 1);
		// Record 9 does not exist, so the fields keep record 1's values.
		store.loadScore(8, 9);
		assertEquals("Dee", store.playerName);
		assertEquals(5, store.score);

		// Updating the missing record 9 neither adds a record nor touches record 1.
		store.updateScore(8, 9, "Eve", 1);
		assertEquals(1, store.countRecords(8));
		store.loadScore(8, 1);
		assertEquals("Dee", store.playerName);
	}
}
