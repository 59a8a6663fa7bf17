package unnamed;

import hg.HG;

import java.io.DataInputStream;
import java.util.Vector;

public final class Encounter
extends Entity {

    private int level = 1;

    protected Vector items = null;

    static {
		new Vector();
    }

    public static final Encounter create(int type, int tilesetIndex, int level) {
		Encounter e = new Encounter(0, 0);
		
	    e.setScript(HG.tilesets[tilesetIndex]);
	    e.type = (short) type;	    
	    e.level = level;
	    e.entityLevel = level;

	    try {
		DataInputStream i = e.openSection(3);	
		
		i.skip(7);

		// tierCount ends up as 5 minus the number of leading zero shorts
		for (e.tierCount = 5; --e.tierCount >= 0 && i.readShort() == 0;) {
		    // Do nothing...
		}
		
		e.tierCount++;

		e.initType(e.getType());
	    }
	    catch (Exception ex) {
	    }

	    return e;
    }   

    private Encounter(int x, int y) {
		super((byte) 6, x, y);
		
		flags |= 0x72;
    }

    public Encounter(int x, int y, Vector hardcodedItems) {
		this(x, y);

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

		    case 7:
		    	setKind((byte) 7);

		    	flags |= 0x22;

		    	setFrame(12);

		    	items = getItems();

		    	int q;

		    	if (items != null &&
					(q = ((Item) items.firstElement()).attributes[3]) != -1) {
				    setFrame(q, -1);
		
				    S = -1;
		    	}
		}
    }

    public final boolean handleEvent(int event) {
		boolean result = super.handleEvent(event);

		switch (event) {
		    case 2:
			{
			    Vector items = getItems();

			    if (items != null && items.size() > 0) {
				Encounter e = new Encounter(x, y, items);

				e.initType(7);

				HG.addToWorld(e);
		    }

		    result = true;
		}

		break;
	    }

	return result;
    }

    public final Vector getItems() {
		if (items == null) {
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
		    DataInputStream i = script.openSection(3);
    
		    if (i == null) {
		    	return null;
		    }
    
		    int waterGen = level * (i.readByte() & 0xff);
		    int minEmptyChance = i.readByte();
		    int moneyMin = level * (i.readByte() & 0xff);
		    int moneyMax = level * (i.readByte() & 0xff);
		    short clothingDropTable = i.readShort();
		    int rand = GameCanvas.randomInt(100);
    
		    short codes[] = new short[5];
    
		    for (int numFixedItems = i.readShort(); --numFixedItems >= 0;) {
				int temp = i.readByte();
		
				short code = i.readShort();
		
				if (rand < temp) {
				    (items = new Vector()).addElement(HG.loadItem(code));
		
				    break;
				}
	
				rand -= temp;
		    }
    
		    // thresholds are stored from the last to the first
		    for (int j = 5; --j >= 0;) {
		    	codes[j] = i.readShort();
		    }
    
		    for (; --numToGen >= 0;) {
				rand = GameCanvas.randomInt(10000);
		
				Item ii = null;
		
				for (int k = 5; --k >= 0;) {
				    if (rand < codes[k]) {
						while ((ii = HG.rollDrop(clothingDropTable)) == null 
							   && --k >= 0);
					
						break;
				    }
		    	}
		
				if (ii == null) {
				    break;
				}
		
				if (items == null) {
				    items = new Vector();
				}
		
				// stackable items raise the count of an existing entry
				if ((ii.attributes[10] & 1) == 1) {
				    boolean foundItem = false;
		
				    int size;
				    
				    for (int l = (size = items.size()); --l >= 0;) {
						Item ii2 =
						    (Item) items.elementAt(l);
		
						if (ii.code == ii2.code) {
						    ii2.count++;
		
						    items.setElementAt(ii2, l);
		
						    foundItem = true;
		
						    ii = null;
		
						    break;
						}
				    }
		
				    if (foundItem) {
				    	continue;
				    }
			    }
		
				if (ii != null) {
				    items.addElement(ii);
				}
		    }
    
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
