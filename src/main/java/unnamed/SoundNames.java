package unnamed;

/**
 * Sound resource file names in a fixed order, together with their count.
 */
public final class SoundNames {

    public static final String soundFiles[] = {"story.mid", "confirm.wav", "boom.wav", "anitem.wav", "capcuu.wav", "map5.mid", "levelup.mid"};
    public static final int soundCount = soundFiles.length;
}
