/**
 * Shared limits and symbols: the MIDI range, the lowest and highest note names per clef, and the
 * characters for clef codes, flat, sharp and the clef divider.
 */
public final class Constants
{
	public static final int MIDI_MIN = 0;
	public static final int MIDI_MAX = 127;
	
	public static final String BASS_MIN = "Cb1";
	public static final String BASS_MAX = "A#4";
	public static final String TREBLE_MIN = "Eb3";
	public static final String TREBLE_MAX = "C#7";

	//constants to make your code more readable
	public static final char CLEF_DIVIDER = '|';
	public static final char TREBLE ='T';
	public static final char BASS = 'B';
	public static final char FLAT = 'b';
	public static final char SHARP = '#';
}
