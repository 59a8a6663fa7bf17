/*
 * Drives the device media players for sounds described in GameCanvas.soundFlags, where each sound
 * owns eleven consecutive ints: state at offset 0, properties at 1, format code at 2, volume
 * setting index at 7, and an enable switch at 9. create builds and prefetches a player for a slot,
 * play sets its volume and starts it, and release stops it and frees it unless property bit 2
 * keeps it. suspend and resume pause and restart playing sounds, and playerUpdate reports
 * END_OF_MEDIA to GameCanvas. The arrays are static and set by the constructor, so it must run
 * before any static method.
 */
package unnamed;

import hg.HG;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public class SoundManager
implements PlayerListener {

    /**
     * Offset 0 of each record holds 0 while playing, 1 after release and 3 while suspended.
     */
    private static int flags[] = null;

    private static Player players[] = null;

    public SoundManager() {
    	flags = GameCanvas.soundFlags;

    	// One player slot for each 11-int record.
    	players = new Player[flags.length / 11];
    }

    public final void release(int soundIndex) {
		try {
		    int offset = soundIndex * 11;
	
		    Player p = players[soundIndex];
	
		    flags[offset] = 1;
	
		    if (p != null && p.getState() != Player.CLOSED) {
				if (p.getState() == Player.STARTED) {
				    p.stop();
				}
	
				// With property bit 2 set, the stopped player is kept for reuse. Otherwise it is
				// unhooked, deallocated from PREFETCHED back to REALIZED, closed, and its slot
				// cleared.
				if ((flags[offset + 1] & 2) == 0) {
				    try {
					p.removePlayerListener(this);
	
					if (p.getState() == Player.PREFETCHED) {
					    p.deallocate();
					}
	
					if (p.getState() == Player.REALIZED ||
					    p.getState() == Player.UNREALIZED) {
					    p.close();
					}
	
					players[soundIndex] = null;
	
					return;
				    }
				    catch (Throwable t) {
				    }
				}
	
		    }
		}
		catch (Throwable t) {
		}
	
		return;
    }

    public final void create(int soundIndex) {
		try {
		    int offset = soundIndex * 11;
	
		    int properties = flags[offset + 1];
	
		    Player p = players[soundIndex];
	
		    // A properties value of -1 means the sound never gets a player.
		    if (p == null && properties != -1) {
				String type = null;
	
				// Format codes not listed here leave type null.
				switch (flags[offset + 2]) {
				    case 1:
					type = "audio/midi";
		
					break;
		
				    case 2:
					type = "audio/amr";
		
					break;
		
				    case 4:
					type = "audio/mmf";
		
					break;
		
				    case 6:
					type = "audio/x-wav";
		
					break;
		
				    case 7:
					type = "audio/mpeg";
		
					break;
				}
	
				players[soundIndex] = p = Manager.createPlayer
						(GameCanvas.openSound(soundIndex), type);
	
				// Each step has its own catch, so when a device rejects one step the later steps
				// and the listener are still set.
				try {
				    p.realize();
				}
				catch (Throwable t) {
				}
	
				try {
				    p.prefetch();
				}
				catch (Throwable t) {
				}
	
				try {
				    p.setLoopCount(1);
				}
				catch (Throwable t) {
				}
	
				// The listener is how END_OF_MEDIA reaches playerUpdate.
				p.addPlayerListener(this);
		    }
		}
		catch (Throwable t) {
		}
	
		return;
    }

    public final void play(int soundIndex) {
		try {
		    Player p = players[soundIndex];
	
		    int state = Player.CLOSED;
	
		    if (p != null) {
		    	state = p.getState();
		    }
	
		    if (p == null) {
				return;
		    }
	
		    // Determine if sound is already playing/loaded
	
		    try {
				if (state != Player.STARTED && state != Player.CLOSED
					&& state != Player.PREFETCHED) {
		    		create(soundIndex);
				}
		    }
		    catch (Throwable t) {
		    }
	
		    // set the volume
	
		    try {
				int offset = soundIndex * 11;
	
				int volume = 0;
	
				// A setting index of -1 leaves the player's volume untouched.
				if (flags[offset + 7] != -1) {
					// Sounds flagged 0x20 and 0x10 use the louder of volume settings 4 and 5
					
				    if ((flags[offset + 1] & 32) != 0 &&
						(flags[offset + 1] & 16) != 0) {
					volume = Math.max(HG.getSetting(4),
							  HG.getSetting(5));
				    } else {
				    	volume = HG.getSetting(flags[offset + 7]);
				    }
		
				    ((VolumeControl) p.getControl("VolumeControl")).setLevel
						(volume);
				}
		    } catch (Throwable t) {
		    }
	
		    p.start();
	
		    // The state is marked 0 only after start, so suspend finds the sounds that actually
		    // began playing.
		    flags[soundIndex * 11] = 0;
		}
		catch (Throwable t) {
		}
    }

    public static void suspend() {
	for (int i = 0; i < GameCanvas.soundCount; i++) {
	    // The mark 3 is written after the stop call, so resume still finds these sounds.
	    if (flags[i * 11] == 0) {
		GameCanvas.stopSound(i);

		flags[i * 11] = 3;
	    }
	}
    }

    public static void resume() {
	for (int i = 0; i < GameCanvas.soundCount; i++) {
	    if (flags[i * 11] == 3) {
		GameCanvas.playSound(i);
	    }
	}
    }

    public void playerUpdate(Player p, String event, Object eventData) {
		try {
		    int soundIndex = -1;
	
		    // Players are matched by identity, and an unmatched player is ignored.
		    for (int i = 0; i < GameCanvas.soundCount; i++) {
				if (players[i] == p) {
				    soundIndex = i;
		
				    break;
				}
		    }
	
		    if (soundIndex != -1 && event.equals(PlayerListener.END_OF_MEDIA)) {
		    	GameCanvas.soundEnded(soundIndex);
		    }
		}
		catch (Throwable t) {
		}
    }

    public static void adjustVolume(int property, int soundIndex) {
		int volumeIndex = -1;
	
		// Property 4 re-applies volume to the first playing sound with property bit 16. Any other
		// property just replays soundIndex.
		if (property == 4) {
		    for (int i = 0; i < players.length; i++) {
				if (flags[i * 11] == 0 &&
					(flags[i * 11 + 1] & 16) != 0) {
				    volumeIndex = i;
		
				    break;
				}
		    }
	
		    if (volumeIndex != -1) {
				int offset = volumeIndex * 11;
		
				if (flags[offset + 7] != -1) {
					((VolumeControl)
					 players[volumeIndex].getControl("VolumeControl")).
							setLevel(HG.getSetting(flags[offset + 7]));
				}
		    }
	
		    return;
		}
	
		GameCanvas.playSound(soundIndex);
    }

    public final void refresh() {
		for (int i = 0; i < players.length; i++) {
		    int offset = i * 11;
		    
		    if (flags[offset + 9] == 0) {
		    	// disabled
		
				if (players[i] != null) {
				    players[i].close();
				}
				
				players[i] = null;
		    }
		    else if (flags[offset + 9] == 1 && players[i] == null) {
		    	// enabled
		
				create(i);
		    }
		    
		    // Progress runs from 66 toward 100. With 17 players, i = 8 gives 66 + 272/17 = 82, and
		    // the last player gives 98.
		    HG.setProgress(66 + (i * 34) / players.length);
		}
    }

    public static void updateVolume() {
	// Nothing happens while setting 4 is zero or less. Otherwise the playing bit-16 sound gets its
	// volume and the current music is replayed.
	if (HG.getSetting(4) > 0) {
	    int songIndex = -1;

	    for (int i = 0; i < players.length; i++) {
		if (flags[i * 11] == 0
			&& (flags[i * 11 + 1] & 16) != 0) {
		    songIndex = i;

		    break;
		}
	    }

		if (songIndex != -1) {
	    	int offset = songIndex * 11;
	
	    	if (flags[offset + 7] != -1) {
				((VolumeControl)
	 		players[songIndex].getControl("VolumeControl")).
				setLevel(HG.getSetting(flags[offset + 7]));
	    	}
		}
		
		GameCanvas.playMusic(GameCanvas.getMusic());
		
	}
    }
}
