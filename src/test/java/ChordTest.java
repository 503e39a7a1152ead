/*
 * Checks Chord on its own: which staff each note lands on, by breakpoint or by the divider in a
 * note string, and the playable range of each staff. It also covers how a repeated pitch is
 * respelled instead of added twice, how spelling depends on the notes around it and their order,
 * and how transposing moves notes across staves. assertStaves compares both staves' spelled names
 * in order.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ChordTest
{
	private Chord chord = new Chord();

	private void assertStaves(String[] bass, String[] treble)
	{
		assertArrayEquals(bass, chord.getBassStdDes());
		assertArrayEquals(treble, chord.getTrebleStdDes());
	}

	@Test
	public void staffByBreakpointIsByWrittenPosition()
	{
		// With breakpoint C4, B#3 sounds as MIDI 60 but is written below C4, so it joins the bass,
		// while 62 (D4) goes to treble.
		chord.addNote("B#3", "C4");
		chord.addNote(59, "C4");
		chord.addNote(62, "C4");
		assertStaves(new String[] {"B3", "B#3"}, new String[] {"D4"});
		// With a divider, notes left of | go to bass and notes right of it go to treble whatever
		// their pitch, so Eb3 ends up on treble.
		chord.addNotes("D4 | Eb3");
		assertStaves(new String[] {"B3", "B#3", "D4"}, new String[] {"Eb3"});
	}

	@Test
	public void barRules()
	{
		assertEquals("Missing divider",
			assertThrows(IllegalArgumentException.class, () -> chord.addNotes("C3 E4")).getMessage());
		assertThrows(IllegalArgumentException.class, () -> chord.addNotes("C3 | E4 | G4"));
		assertStaves(new String[] {"C3"}, new String[] {"E4"});
	}

	@Test
	public void rangeLimits()
	{
		// Each entry is a name and a clef letter, and each lies outside that staff's range; MIDI
		// 23 and 97 below are accepted and spelled Cb1 and C#7, while 22 is refused.
		String[] refused = {"C3 T", "B4 B", "D7 T", "Bb0 B"};
		for (String note : refused)
		{
			String[] nameAndClef = note.split(" ");
			assertThrows(note, IllegalArgumentException.class,
				() -> chord.addNote(nameAndClef[0], nameAndClef[1].charAt(0)));
		}
		assertThrows(IllegalArgumentException.class, () -> chord.addNote(22, "B3"));
		chord.addNote(23, "B3");
		chord.addNote(97, "B3");
		assertStaves(new String[] {"Cb1"}, new String[] {"C#7"});
	}

	@Test
	public void duplicatePitchesAreRespelledNotRepeated()
	{
		// Adding a pitch already present changes its spelling instead of adding a second note, so
		// C#4 becomes Db4; the clef letter 'B' on the last add moves it to bass.
		chord.addNote("C#4", 'T');
		chord.addNote("Db4", 'T');
		chord.addNote(61, "B3");
		chord.addNote("Db4", "B3");
		assertStaves(new String[0], new String[] {"Db4"});
		chord.addNote(61, 'B');
		assertStaves(new String[] {"Db4"}, new String[0]);
		// The array constructor drops the repeated 63 as well, and adding 63 again changes
		// nothing.
		chord = new Chord(new int[] {62, 63, 63}, "B3");
		assertStaves(new String[0], new String[] {"D4", "Eb4"});
		chord.addNote(63, 'T');
		assertStaves(new String[0], new String[] {"D4", "Eb4"});
	}

	@Test
	public void moveToOtherStaffUnderOtherSpelling()
	{
		chord.addNote("Db4", 'B');
		chord.addNote("C#4", 'T');
		assertStaves(new String[0], new String[] {"C#4"});
		chord.addNote("F#3", 'T');
		chord.addNote("Gb3", 'B');
		assertStaves(new String[] {"Gb3"}, new String[] {"C#4"});
		Interface ui = new Interface();
		ui.addNote("Db4", 'B');
		ui.flipPres("C#4", 'T');
		assertArrayEquals(new String[0], ui.getBassStdDes(0));
		assertArrayEquals(new String[] {"C#4"}, ui.getTrebleStdDes(0));
	}

	@Test
	public void intArraySpellsAsOneByOne()
	{
		int[][] cases = {{60, 61, 64}, {48, 50, 51}};
		for (int[] notes : cases)
		{
			Chord oneByOne = new Chord();
			for (int note : notes)
				oneByOne.addNote(note, "B3");
			// After the loop the chord holds the last case, 48 50 51, spelled C3 D3 Eb3.
			chord = new Chord(notes, "B3");
			assertStaves(oneByOne.getBassStdDes(), oneByOne.getTrebleStdDes());
		}
		assertStaves(new String[] {"C3", "D3", "Eb3"}, new String[0]);
	}

	@Test
	public void spellingResolution()
	{
		// Spelling follows order: 61 added next to C4 alone becomes Db4, but 61 added between C4
		// and D4 becomes C#4.
		chord.addNote(60, "B3");
		chord.addNote(61, "B3");
		chord.addNote(63, "B3");
		assertStaves(new String[0], new String[] {"C4", "Db4", "Eb4"});
		chord = new Chord();
		chord.addNote(60, "B3");
		chord.addNote(62, "B3");
		chord.addNote(61, "B3");
		assertStaves(new String[0], new String[] {"C4", "C#4", "D4"});
	}

	@Test
	public void transposeMovesNotesBetweenStaves()
	{
		chord.addNotes("A4 | Eb3");
		assertTrue(chord.canTranspose(2));
		chord.transpose(2);
		assertStaves(new String[0], new String[] {"F3", "B4"});
		chord.transpose(-4);
		assertStaves(new String[] {"C#3"}, new String[] {"G4"});
		// C#3 is MIDI 49, and 49 - 26 = 23, the lowest accepted pitch, while -27 would reach 22;
		// an empty chord cannot be transposed at all.
		assertTrue(chord.canTranspose(-26));
		assertFalse(chord.canTranspose(-27));
		assertFalse(new Chord().canTranspose(1));
	}
}
