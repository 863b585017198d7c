/*
 * Controls sound and vibration statically through MMAPI Players, one per sound index, created
 * lazily from "/<index>.mid" or "/<index>.wav" resources. At most one MIDI and one WAV index are
 * tracked as playing, and starting any sound first stops and deallocates both. The music and
 * vibration switches persist as records 1 and 2 of the "GameEffect" store. The constructor must
 * run before other calls, since it allocates the player arrays, loads the settings and sets the
 * instance used to open resources. Exceptions from the media API are caught and ignored.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundManager {
    private static boolean musicEnabled = true;
    private static boolean vibrateEnabled = true;
    private static Player[] players;
    private static int wavIndex = -1;
    private static int midiIndex = -1;
    private static int pendingIndex;
    private static boolean loop;
    private static byte[] playerTypes;
    /**
     * Used only for getClass() when opening resources.
     */
    private static SoundManager instance;
    private static Display display;

    protected SoundManager(short soundCount, Display display) {
        players = new Player[soundCount];
        SoundManager.display = display;
        playerTypes = new byte[soundCount];
        // Runs after players is allocated, because turning music off here calls stopAll, which
        // walks that array.
        loadSettings();
        instance = this;
    }

    private static synchronized void createPlayer(int index, byte type) {
        try {
            switch (type) {
                case 0:
                    // Index 3, for example, opens "/3.mid".
                    players[index] = Manager.createPlayer(instance.getClass().getResourceAsStream(new StringBuffer("/").append(index).append(".mid").toString()), "audio/midi");
                    break;
                case 1:
                    players[index] = Manager.createPlayer(instance.getClass().getResourceAsStream(new StringBuffer("/").append(index).append(".wav").toString()), "audio/x-wav");
                    break;
            }
        } catch (Exception ex) {
        }
    }

    private static synchronized void stopPlayer(Player player) {
        if (player != null && player.getState() != Player.CLOSED) {
            try {
                player.stop();
            } catch (Exception ex) {
            }
        }
    }

    private static synchronized void releasePlayer(Player player) {
        if (player != null && player.getState() != Player.CLOSED) {
            try {
                player.deallocate();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Public playback always takes the MIDI route, type 0.
     */
    public static synchronized void playSound(int index, boolean shouldLoop) {
        if (musicEnabled) {
            play(index, shouldLoop, (byte) 0);
        }
    }

    private static synchronized void play(int index, boolean shouldLoop, byte type) {
        if (musicEnabled) {
            // Kept in statics because startPlayer reads the request from them.
            loop = shouldLoop;
            pendingIndex = index;
            playerTypes[index] = type;
            startPlayer();
        }
    }

    /**
     * Acts only if index is the tracked MIDI or WAV slot. The -1 used for an empty slot makes
     * playerTypes[-1] throw, and the catch turns that into a no-op.
     */
    private static synchronized void stopSound(int index) {
        try {
            switch (playerTypes[index]) {
                case 0:
                    if (midiIndex == index) {
                        stopPlayer(players[midiIndex]);
                        // Deallocating keeps the Player object, so it can be prefetched again on
                        // the next start.
                        releasePlayer(players[midiIndex]);
                        midiIndex = -1;
                    }
                    break;
                case 1:
                    if (wavIndex == index) {
                        stopPlayer(players[wavIndex]);
                        releasePlayer(players[wavIndex]);
                        wavIndex = -1;
                    }
                    break;
            }
        } catch (Exception ex) {
        }
    }

    public static synchronized void stopAll() {
        for (int i = 0; i < players.length; i++) {
            if (players[i] != null) {
                // stopSound itself checks whether i is a tracked slot.
                stopSound(i);
            }
        }
    }

    public static synchronized void vibrate() {
        if (vibrateEnabled) {
            try {
                // Vibrates for 500 ms.
                display.vibrate(500);
            } catch (Exception ex) {
            }
        }
    }

    private static void loadSettings() {
        if (Storage.exists("GameEffect")) {
            // Each record holds one byte; nonzero means enabled.
            byte[] musicData = Storage.readRecord("GameEffect", 1);
            byte[] vibrateData = Storage.readRecord("GameEffect", 2);
            // These setters also write the values back to the store.
            setMusicEnabled(musicData[0] != 0);
            setVibrateEnabled(vibrateData[0] != 0);
        } else {
            Storage.create("GameEffect");
            // First-run defaults: music on in record 1, vibration on in record 2.
            Storage.addRecord("GameEffect", new byte[]{1});
            Storage.addRecord("GameEffect", new byte[]{1});
        }
    }

    public static boolean isMusicEnabled() {
        return musicEnabled;
    }

    public static void setMusicEnabled(boolean enabled) {
        // Saved before the flag changes; switching off also stops whatever is playing.
        Storage.writeRecord("GameEffect", 1, new byte[]{(byte) (enabled ? 1 : 0)});
        musicEnabled = enabled;
        if (!enabled) {
            stopAll();
        }
    }

    public static boolean isVibrateEnabled() {
        return vibrateEnabled;
    }

    public static void setVibrateEnabled(boolean enabled) {
        Storage.writeRecord("GameEffect", 2, new byte[]{(byte) (enabled ? 1 : 0)});
        vibrateEnabled = enabled;
    }

    private static synchronized void startPlayer() {
        // Both slots are stopped even if the new sound is of the other type, so one sound plays at
        // a time.
        stopSound(wavIndex);
        stopSound(midiIndex);
        switch (playerTypes[pendingIndex]) {
            case 0:
                midiIndex = pendingIndex;
                break;
            case 1:
                wavIndex = pendingIndex;
                break;
        }
        // A Player that is closed or was never built is recreated; if creation fails the slot
        // stays null and nothing plays.
        if (players[pendingIndex] == null || players[pendingIndex].getState() == Player.CLOSED) {
            createPlayer(pendingIndex, playerTypes[pendingIndex]);
        }
        if (players[pendingIndex] != null) {
            // A stopped Player has been deallocated, so it is prefetched again here.
            if (players[pendingIndex].getState() != Player.PREFETCHED) {
                try {
                    players[pendingIndex].prefetch();
                } catch (Exception ex) {
                }
            }
            if (loop) {
                // -1 loops indefinitely; 1 plays once.
                players[pendingIndex].setLoopCount(-1);
            } else {
                players[pendingIndex].setLoopCount(1);
            }
            try {
                // Rewinds so a reused Player starts from the beginning.
                players[pendingIndex].setMediaTime(0);
            } catch (Exception ex) {
            }
            try {
                players[pendingIndex].start();
            } catch (Exception ex) {
            }
        }
    }
}
