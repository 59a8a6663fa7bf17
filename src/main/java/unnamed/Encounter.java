/*
 * Runs a world entity whose drops come from section 3 of its script. create reads a tier count
 * from that section, and loadItems turns the section's chances, thresholds and money range into a
 * list of Items. getItems loads that list once and keeps it in items. On event 2, handleEvent
 * passes a non-empty list to a new Encounter, which initType(7) turns into a bag at the same spot.
 * level scales water and money, and kind decides one roll for bags or three otherwise.
 */
package unnamed;

import hg.HG;

import java.io.DataInputStream;
import java.util.Vector;

public final class Encounter
extends Entity {

    private int level = 1;

    protected Vector items = null;

    public static final Encounter create(int type, int tilesetIndex, int level) {
		Encounter encounter = new Encounter(0, 0);
		
	    encounter.setScript(HG.tilesets[tilesetIndex]);
	    encounter.type = (short) type;	    
	    encounter.level = level;
	    encounter.entityLevel = level;

	    // Any read failure is swallowed, so the encounter is still returned, possibly without
	    // initType having run.
	    try {
		DataInputStream in = encounter.openSection(3);	
		
		in.skip(7);

		// tierCount ends up as 5 minus the number of leading zero shorts
		for (encounter.tierCount = 5; --encounter.tierCount >= 0 && in.readShort() == 0;) {
		    // Do nothing...
		}
		
		// If the first short is non-zero, the loop stops at 4 and the increment gives 5. Five zero
		// shorts drive it to -1, so the result is 0.
		encounter.tierCount++;

		encounter.initType(encounter.getType());
	    }
	    catch (Exception ex) {
	    }

	    return encounter;
    }   

    private Encounter(int x, int y) {
		super((byte) 6, x, y);
		
		flags |= 0x72;
    }

    public Encounter(int x, int y, Vector hardcodedItems) {
		this(x, y);

		// Presetting items makes getItems skip loadItems, so a bag keeps exactly the list it was
		// given.
		this.items = hardcodedItems;
    }

    public final void initType(int type) {
		switch (type) {
		    case 4:
		    	setFrame(8);
		    	break;

		    case 5:
		    	setFrame(24);
		    	break;

		    case 6:
		    	setFrame(17);
		    
		    	flags |= 0xc;
		    
		    	break;

		    // Type 7 turns this into a bag. Its frame comes from the first item's attribute 3 when
		    // that isn't -1; otherwise frame 12 stays.
		    case 7:
		    	setKind((byte) 7);

		    	flags |= 0x22;

		    	setFrame(12);

		    	items = getItems();

		    	int bagFrame;

		    	if (items != null &&
					(bagFrame = ((Item) items.firstElement()).attributes[3]) != -1) {
				    setFrame(bagFrame, -1);
		
				    S = -1;
		    	}
		}
    }

    public final boolean handleEvent(int event) {
		boolean result = super.handleEvent(event);

		switch (event) {
		    case 2:
			{
			    // Only a non-empty list spawns a bag, but event 2 counts as handled either way.
			    Vector items = getItems();

			    if (items != null && items.size() > 0) {
				Encounter bag = new Encounter(x, y, items);

				bag.initType(7);

				HG.addToWorld(bag);
		    }

		    result = true;
		}

		break;
	    }

	return result;
    }

    public final Vector getItems() {
		if (items == null) {
		    // Bags roll once and other encounters three times. A null result becomes an empty
		    // Vector, so loading is not repeated.
		    items = loadItems(this, level,
						      kind == 7 ? 1 : 3);
    
		    if (items == null) {
		    	items = new Vector();
		    }
		}

		if (scriptName == null) {
		    flags |= 1;
		}

		return items;
    }

    public static final Vector loadItems(Entity script, int level,
						int numToGen) {
		Vector items = null;

		try {
		    DataInputStream in = script.openSection(3);
    
		    if (in == null) {
		    	return null;
		    }
    
		    // Water and both money bounds are unsigned bytes scaled by level. The empty-drop
		    // chance stays a signed byte.
		    int waterGen = level * (in.readByte() & 0xff);
		    int minEmptyChance = in.readByte();
		    int moneyMin = level * (in.readByte() & 0xff);
		    int moneyMax = level * (in.readByte() & 0xff);
		    short clothingDropTable = in.readShort();
		    int rand = GameCanvas.randomInt(100);
    
		    short thresholds[] = new short[5];
    
		    // All fixed entries share one roll of 0-99 against cumulative chances. With chances 30
		    // and 50 and a roll of 60, the first fails, the roll drops to 30, and the second item
		    // is taken.
		    for (int numFixedItems = in.readShort(); --numFixedItems >= 0;) {
				int chance = in.readByte();
		
				short code = in.readShort();
		
				if (rand < chance) {
				    (items = new Vector()).addElement(HG.loadItem(code));
		
				    break;
				}
	
				rand -= chance;
		    }
    
		    // thresholds are stored from the last to the first
		    for (int j = 5; --j >= 0;) {
		    	thresholds[j] = in.readShort();
		    }
    
		    for (; --numToGen >= 0;) {
				rand = GameCanvas.randomInt(10000);
		
				Item item = null;
		
				// A roll of 0-9999 below thresholds[k] starts drawing from the drop table. Every
				// try uses the same table, so k only caps the retries at k+1. A roll above every
				// threshold leaves item null and ends generation.
				for (int k = 5; --k >= 0;) {
				    if (rand < thresholds[k]) {
						while ((item = HG.rollDrop(clothingDropTable)) == null 
							   && --k >= 0);
					
						break;
				    }
		    	}
		
				if (item == null) {
				    break;
				}
		
				if (items == null) {
				    items = new Vector();
				}
		
				// stackable items raise the count of an existing entry
				if ((item.attributes[10] & 1) == 1) {
				    boolean foundItem = false;
		
				    for (int l = items.size(); --l >= 0;) {
						Item listed =
						    (Item) items.elementAt(l);
		
						if (item.code == listed.code) {
						    listed.count++;
		
						    items.setElementAt(listed, l);
		
						    foundItem = true;
		
						    item = null;
		
						    break;
						}
				    }
		
				    if (foundItem) {
				    	continue;
				    }
			    }
		
				if (item != null) {
				    items.addElement(item);
				}
		    }
    
		    // Water is granted whether or not anything dropped. Money is given only when the list
		    // is still null and the chance roll passes.
		    HG.player.addWater(waterGen);
		    
			if (items == null && GameCanvas.randomInt(100) < minEmptyChance) {
			    GameCanvas.giveMoney(moneyMin, moneyMax);
			}
		}
		catch (Exception ex) {
		}        

		return items;
    }
}
