/*
 * Keeps one media Player per sound slot, indexed like SoundNames.soundFiles, and loads each slot
 * from the /sound/ resources the first time it is needed. Every play method checks the shared
 * enabled flag, loads an empty slot, applies a per-sound volume capped by the master volume, and
 * then starts it. Title music and fanfare stop every slot first, while background music stops only
 * the title slot. currentIndex and playCount remember the last requested background track, so
 * resumeBackground can restart it or load it again.
 */
package Core;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import unnamed.SoundNames;

public final class SoundManager {
 
	public static SoundManager instance = null;
	private boolean enabled = false;
	private Player[] players = null;
	private int volume = 90;

	private int currentIndex = -1;
	private int playCount = 1;
	
	public SoundManager() {
		players = new Player[SoundNames.soundCount];
	}

	/**
	 * The init argument is not read. Turning sound off stops every slot but keeps the players
	 * loaded, so they can be restarted later without loading again.
	 */
	public final boolean toggleEnabled(boolean init){
		enabled = !enabled;
		if(enabled){
		
		}else{
			
			stopAll();
		}
		return enabled;
	}
	
	public final boolean isEnabled(){
		return enabled;
	}
	
	public final void setEnabled(boolean on){	
		enabled = on;
		
	}
	
	/**
	 * An existing player is taken down stop, deallocate, close, and the state is read again before
	 * each step. For example, a STARTED player becomes PREFETCHED after stop, is then deallocated
	 * to REALIZED, and is finally closed.
	 */
	public final void loadPlayer(int nIndex, int loopCnt) {
		try {

			if (players[nIndex] != null) {
				try {

					if (players[nIndex].getState() == Player.STARTED) {
						players[nIndex].stop();
					}
					if (players[nIndex].getState() == Player.PREFETCHED) {
						players[nIndex].deallocate();
					}
					if (players[nIndex].getState() == Player.REALIZED || players[nIndex].getState() == Player.UNREALIZED) {
						players[nIndex].close();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				players[nIndex] = null;

				System.gc();
			}
			String strSnd = SoundNames.soundFiles[nIndex];
			// The media type comes from the last three characters of the file name, and any
			// unknown extension falls back to wav. For example, "theme.mid" gives "mid" and so
			// "audio/midi".
			String strExt = strSnd.substring(strSnd.length() - 3).toLowerCase();
			String strMedia = "audio/x-wav";
			if (strExt.equals("mid")) {
				strMedia = "audio/midi";
			} else if (strExt.equals("mmf")) {
				strMedia = "audio/x-smaf";
			} else if (strExt.equals("wav")) {
				strMedia = "audio/x-wav";
			} else if (strExt.equals("mp3")) {
				strMedia = "audio/mpeg";
			}
			InputStream isSound = getClass().getResourceAsStream("/sound/" + strSnd);
			// A missing resource leaves the slot null, so later calls will try to load it again.
			if (isSound == null) {
				return;
			}

			players[nIndex] = Manager.createPlayer(isSound, strMedia);
			if (players[nIndex].getState() != Player.REALIZED) {
				players[nIndex].realize();
			}
			if (players[nIndex].getState() != Player.PREFETCHED) {

				players[nIndex].prefetch();
			}

			VolumeControl vc = (VolumeControl) players[nIndex].getControl("VolumeControl");
			vc.setLevel(volume);
			// Callers pass -1 for endless looping, as the title music does, and 1 for a single
			// play.
			players[nIndex].setLoopCount(loopCnt);
		} catch (MediaException me) {
			me.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (RuntimeException re) {
			// A device without a free audio line fails here; the slot stays null.
			System.out.println("no sound: " + re.getMessage());
		}
	}
	
	public final void playTitleMusic() {
		try {
			if (!enabled) {
				return;
			}
			if (!isPlaying(5)) {
				stopAll();
				if (players[5] == null) {
					loadPlayer(5, -1);
					setVolume(5, 90);
				}
				startPlayer(5);
			}
		} catch (Exception ex) {
		}
	}
	public final void playFanfare() {
		try {
			if (enabled) {
				if (players[6] == null) {
					loadPlayer(6, 1);
					setVolume(6, 85);
				}
				stopAll();
				startPlayer(6);
			}
		} catch (Exception ex) {
		}
	}

	public final void playBackground(int nIndex, int count) {
		// The track is recorded before the enabled check, so resumeBackground can still start it
		// after sound is turned back on.
		currentIndex = nIndex;
		playCount = count;
		
		if (!enabled) {
			return;
		}
		if (isPlaying(nIndex)) {
			return;
		}
		if (isPlaying(5)) {
			stopPlayer(5);
		}
		if (players[nIndex] == null) {
			loadPlayer(nIndex, count);
			System.out.println(">>> load sound Background");
			setVolume(nIndex, 90);
		}
		startPlayer(nIndex);
	}
	public final void playBomb() {
		try {
			if (enabled) {
				if (players[2] == null) {
					loadPlayer(2, 1);
					setVolume(2, 90);
				}
				startPlayer(2);
			}
		} catch (Exception ex) {
		}
	}
	public final void playPickup() {
		try {
			if (enabled) {
				if (players[3] == null) {
					loadPlayer(3, 1);
					setVolume(3, 100);
				}
				startPlayer(3);
			}
		} catch (Exception ex) {
		}
	}
	public final void playPlayerHit() {
		try {
			if (enabled) {
				if (players[4] == null) {
					loadPlayer(4, 1);
					setVolume(4, 80);
				}
				startPlayer(4);
			}
		} catch (Exception ex) {
		}
	}
	
	/**
	 * A slot that was released goes back through playBackground and loads again with the
	 * remembered loop count. A loaded player is just started again, which resumes from where stop
	 * left it.
	 */
	public final void resumeBackground() {
		if (enabled) {
			if ((currentIndex < 0) || (currentIndex >= SoundNames.soundCount)) {
				return;
			}
			if (players[currentIndex] == null) {
				playBackground(currentIndex, playCount);
			} else {
				startPlayer(currentIndex);
			}
		}
	}

	/**
	 * Returns -1 for a level outside 0..100 or for an empty slot. Otherwise the level is capped at
	 * the master volume: a request of 100 with volume 90 sets 90. The return value is the level
	 * the control reports.
	 */
	private int setVolume(int nIndex, int nVolume) {
		if ((nVolume < 0) || (nVolume > 100)) {
			return -1;
		}
		if (players[nIndex] == null) {
			return -1;
		}
		if (nVolume > volume) {
			nVolume = volume;
		}
		VolumeControl vc = (VolumeControl) players[nIndex].getControl("VolumeControl");
		return vc.setLevel(nVolume);
	}

	public final void startPlayer(int nIndex) {
		
		if(!this.enabled) {
		    return;
		}
		
		try {
			if (players[nIndex] != null) {
				players[nIndex].start();
			} else {
				// An empty slot started here is loaded with loop count 1 and keeps the master
				// volume.
				loadPlayer(nIndex, 1);

				if (players[nIndex] != null){
					players[nIndex].start();
				}
			}
		} catch (MediaException e) {
			e.printStackTrace();
		}
	}

	public final void stopPlayer(int nIndex) {
		try {
			if (players[nIndex] != null){
				players[nIndex].stop();
			}
		} catch (MediaException e) {
			e.printStackTrace();
		}
	}

	public final void stopAll() {
		for (int i = 0; i < SoundNames.soundCount; i++) {
			stopPlayer(i);
		}
	}

	/**
	 * A player counts as playing only in the STARTED state, so a stopped but loaded player returns
	 * false.
	 */
	private boolean isPlaying(int nIndex) {

		if (players[nIndex] != null) {
			if (players[nIndex].getState() == Player.STARTED) {
				return true;
			}
		} else {
			return false;
		}
		return false;
	}

	public final void releaseAll() {
		try {
			for (int i = 0; i < SoundNames.soundCount; i++) {
				if (players[i] != null) {
					players[i].stop();
					// The slot is cleared after closing, so the next play loads the sound again.
					players[i].close();
					players[i] = null;
				}
			}
			System.gc();

		} catch (MediaException ex) {
			System.out.println("ERROR=" + ex);
		}
	}
	
}
