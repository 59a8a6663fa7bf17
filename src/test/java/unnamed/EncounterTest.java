package unnamed;

import static org.junit.Assert.*;

import hg.HG;

import java.util.Random;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

public class EncounterTest {

	// GameCanvas's Random answers these rolls in turn
	static void roll(final int... rolls) {
		// Each nextInt answers the next listed roll whatever its bound; running past the list
		// throws.
		GameCanvas.random = new Random() {
			int next;

			public int nextInt(int n) {
				return rolls[next++];
			}
		};
	}

	@Before
	public void makePlayer() {
		HG.player = new Entity((byte) 0, 0, 0);
		// world is static, so each test starts with it empty.
		HG.world.removeAllElements();
	}

	@Test
	public void createSetsUpTheTypeFromTheTilesetScript() {
		Encounter encounter = Encounter.create(6, 0, 2);

		assertEquals("meadow", encounter.scriptName);
		assertEquals(6, encounter.getType());
		assertEquals(2, encounter.entityLevel);
		assertEquals(17, encounter.frame);
		assertEquals(0x7e, encounter.flags);
	}

	@Test
	public void lootTakesAFixedItemStacksTieredOnesAndWatersThePlayer() {
		// fixed item 2; tier rolls: slot 1 twice (stackable item 1), then the empty slot 2 rolled again to slot 3
		roll(5, 0, 1, 0, 1, 0, 2, 3);

		Vector items = Encounter.create(6, 0, 3).getItems();

		assertEquals(3, items.size());
		assertEquals(2, ((Item) items.elementAt(0)).code);
		assertEquals(1, ((Item) items.elementAt(1)).code);
		assertEquals(2, ((Item) items.elementAt(1)).count);
		assertEquals(2, ((Item) items.elementAt(2)).code);
		assertEquals(6, HG.player.water);
	}

	@Test
	public void eventTwoDropsABagHoldingTheLoot() {
		Encounter encounter = Encounter.create(6, 0, 1);

		encounter.x = 3;
		encounter.y = 4;

		// no fixed item, slot 0 (item 0, frame 20), then no tier
		roll(50, 0, 0, 9999);

		// Event 2 rolls the loot and adds a bag to the world.
		assertTrue(encounter.handleEvent(2));
		assertEquals(1, HG.world.size());

		Encounter bag = (Encounter) HG.world.firstElement();

		assertEquals(7, bag.kind);
		assertSame(encounter.getItems(), bag.getItems());
		assertEquals(20, bag.frame);
		assertEquals(-1, bag.color);
		assertEquals(3, bag.x);
		assertEquals(4, bag.y);
	}

	@Test
	public void noScriptGivesNoItems() {
		Encounter bag = new Encounter(0, 0, null);

		// With no script nothing is read, so null comes back and the bag holds no items.
		assertNull(Encounter.loadItems(bag, 1, 3));
		assertEquals(0, bag.getItems().size());
	}

	@Test
	public void anEmptyRollGivesMoney() {
		// no fixed item, no tier, money chance 10 < 50, then 3 over the least of 2 * 5
		roll(50, 9999, 10, 3);

		assertNull(Encounter.loadItems(Encounter.create(6, 0, 2), 2, 3));
		assertEquals(13, HG.player.money);
	}
}
