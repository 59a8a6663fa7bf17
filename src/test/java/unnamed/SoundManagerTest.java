/*
 * Tests SoundManager against the two-row sound table in GameCanvas, rows of 11 ints where sound 0
 * is the music and sound 1 the effect. ownPlayer puts a Proxy into SoundManager's private players
 * array through reflection. The proxy moves the state field through the Player lifecycle and
 * records each call's name. Before each test, the table is restored from a copy taken at class
 * load and a new SoundManager is made, so one test's changes don't reach the next.
 */
package unnamed;

import static org.junit.Assert.*;

import hg.HG;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import org.junit.Before;
import org.junit.Test;

public class SoundManagerTest {

	static final int[] TABLE = GameCanvas.soundFlags.clone();

	final List<String> calls = new ArrayList<String>();

	/**
	 * Starts as if the player were already loaded, ready to start.
	 */
	int state = Player.PREFETCHED;

	@Before
	public void makeSoundManager() {
		// Copies values back into the same array that GameCanvas and SoundManager read.
		System.arraycopy(TABLE, 0, GameCanvas.soundFlags, 0, TABLE.length);
		GameCanvas.soundManager = new SoundManager();
	}

	static Player[] players() throws Exception {
		Field field = SoundManager.class.getDeclaredField("players");

		field.setAccessible(true);

		return (Player[]) field.get(null);
	}

	// hands sound i a player of the test's own, which keeps its state and records the calls made on it
	Player ownPlayer(int soundIndex) throws Exception {
		InvocationHandler handler = (proxy, method, args) -> {
			String name = method.getName();

			// setLevel is recorded with its level, e.g. "setLevel30", so tests can check which
			// setting was used.
			calls.add(name.equals("setLevel") ? name + args[0] : name);

			switch (name) {
				case "getState": return state;
				// The proxy also implements VolumeControl, so the volume calls come back to this
				// same handler.
				case "getControl": return proxy;
				case "start": state = Player.STARTED; break;
				case "stop": state = Player.PREFETCHED; break;
				case "deallocate": state = Player.REALIZED; break;
				case "close": state = Player.CLOSED; break;
			}

			// Methods returning int get 0, and every other call gets null.
			return method.getReturnType() == int.class ? (Object) 0 : null;
		};

		return players()[soundIndex] = (Player) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { Player.class, VolumeControl.class }, handler);
	}

	@Test
	public void createMakesAPlayerForWavOnly() throws Exception {
		GameCanvas.soundManager.create(1);

		assertNotNull(players()[1]);

		// With properties -1 on the music row, create(0) makes no player.
		GameCanvas.soundFlags[1] = -1;
		GameCanvas.soundManager.create(0);

		assertNull(players()[0]);

		GameCanvas.soundFlags[1] = 0;
		// With properties back at 0 but the format changed from 6 to 2, there is still no player.
		GameCanvas.soundFlags[2] = 2;
		GameCanvas.soundManager.create(0);

		assertNull(players()[0]);
	}

	@Test
	public void playStartsAtTheVolumeOfItsSetting() throws Exception {
		HG.settings[4] = 30;
		HG.settings[5] = 70;
		ownPlayer(0);

		GameCanvas.soundManager.play(0);

		assertEquals(Player.STARTED, state);
		// Entry 0 of a row is its state, 0 while playing.
		assertEquals(0, GameCanvas.soundFlags[0]);
		assertTrue(calls.contains("setLevel30"));

		// Bit 32 in the properties makes play use setting 5 (70) instead of the row's setting at
		// index 7 (4).
		GameCanvas.soundFlags[1] |= 32;
		GameCanvas.soundManager.play(0);

		assertTrue(calls.contains("setLevel70"));
	}

	@Test
	public void releaseStopsAndFreesUnlessKept() throws Exception {
		ownPlayer(1);
		GameCanvas.soundManager.release(1);

		assertEquals(Player.CLOSED, state);
		assertNull(players()[1]);
		// Index 11 is the effect row's state, 1 after release.
		assertEquals(1, GameCanvas.soundFlags[11]);

		Player music = ownPlayer(0);

		GameCanvas.soundManager.play(0);
		// The music row's properties (16 | 2) differ from the effect's 0, and its player is only
		// stopped and kept.
		GameCanvas.soundManager.release(0);

		assertEquals(Player.PREFETCHED, state);
		assertSame(music, players()[0]);
		assertEquals(1, GameCanvas.soundFlags[0]);
	}

	@Test
	public void suspendPausesAndResumeRestarts() throws Exception {
		ownPlayer(0);
		GameCanvas.playSound(0);

		SoundManager.suspend();

		// suspend marks a playing sound with state 3, and resume sets it back to 0 and restarts
		// it.
		assertEquals(3, GameCanvas.soundFlags[0]);
		assertEquals(Player.PREFETCHED, state);

		SoundManager.resume();

		assertEquals(0, GameCanvas.soundFlags[0]);
		assertEquals(Player.STARTED, state);
	}

	@Test
	public void theEndOfASoundReleasesIt() throws Exception {
		GameCanvas.playSound(1);

		assertNotNull(players()[1]);

		// Uses the real player for sound 1 and waits up to 5 s for its end to set state 1.
		for (long end = System.currentTimeMillis() + 5000; GameCanvas.soundFlags[11] != 1
				&& System.currentTimeMillis() < end;) {
			Thread.sleep(20);
		}

		assertEquals(1, GameCanvas.soundFlags[11]);
	}

	@Test
	public void refreshClosesSoundsSwitchedOffAndLoadsThoseSwitchedOn() throws Exception {
		ownPlayer(0);
		// Index 9 is the switch, so this turns the music off before refresh.
		GameCanvas.soundFlags[9] = 0;

		GameCanvas.soundManager.refresh();

		assertEquals(Player.CLOSED, state);
		assertNull(players()[0]);
		assertNotNull(players()[1]);
		assertEquals(83, HG.progress);
	}

	@Test
	public void aNewVolumeReachesTheMusicOrPlaysASample() throws Exception {
		HG.settings[4] = 40;
		ownPlayer(0);
		GameCanvas.soundFlags[0] = 0;

		SoundManager.adjustVolume(4, 1);

		// Only these two calls are made, because the music is playing (state 0) and gets the new
		// level straight away.
		assertEquals("[getControl, setLevel40]", calls.toString());

		SoundManager.adjustVolume(5, 1);

		// Changing the effect volume plays a sample, so the effect now has a player.
		assertNotNull(players()[1]);

		GameCanvas.soundFlags[0] = 1;
		// With the music marked stopped (state 1), updateVolume starts it again.
		SoundManager.updateVolume();

		assertEquals(Player.STARTED, state);
		assertEquals(0, GameCanvas.soundFlags[0]);
	}
}
