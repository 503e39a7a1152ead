/*
 * Checks Note parsing from names and MIDI numbers, the errors for bad names and out-of-range
 * numbers, toggling between enharmonic spellings, ordering by written position, and transposing
 * within given limits.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class NoteTest
{
	@Test
	public void parsing()
	{
		// Lowercase "eb3" is normalized to Eb3, though "EB3" is refused; the octave goes with the
		// letter, so B#3 is 60 and Cb4 is 59, and names run from C-1 (0) to G9 (127).
		assertEquals(51, new Note("eb3").getMIDI());
		assertEquals("Eb3", new Note("eb3").getStdDes());
		assertEquals(60, new Note("B#3").getMIDI());
		assertEquals(59, new Note("Cb4").getMIDI());
		assertEquals(127, new Note("G9").getMIDI());
		assertEquals(0, new Note("C-1").getMIDI());
		assertEquals("C#4", new Note(61).getStdDes());
	}

	@Test
	public void parsingErrors()
	{
		String[] bad = {"H4", "EB3", "Cx", "C10", "C-2", "G#9", "Cb-1"};
		for (String name : bad)
		{
			assertThrows(name, IllegalArgumentException.class, () -> new Note(name));
		}
		int[] outside = {-1, 128};
		for (int midi : outside)
		{
			assertThrows("" + midi, IllegalArgumentException.class, () -> new Note(midi));
		}
	}

	@Test
	public void toggleKeepsPitch()
	{
		// toggle swaps the sharp and flat spellings of one pitch, crossing letters for B/Cb and
		// E#/F; D4 and C-1 stay as they are.
		String[][] pairs = {{"C#4", "Db4"}, {"B3", "Cb4"}, {"C4", "B#3"}, {"E4", "Fb4"}, {"F4", "E#4"}, {"D4", "D4"}, {"C-1", "C-1"}};
		for (String[] pair : pairs)
		{
			Note note = new Note(pair[0]);
			note.toggle();
			assertEquals(pair[1], note.getStdDes());
			assertEquals(new Note(pair[0]).getMIDI(), note.getMIDI());
			note.toggle();
			assertEquals(pair[0], note.getStdDes());
		}
	}

	@Test
	public void orderIsByWrittenPosition()
	{
		Note bSharp = new Note("B#3");
		Note c = new Note("C4");
		// equals compares pitch, while before and after compare written position, so B#3 equals C4
		// yet comes before it.
		assertTrue(bSharp.equals(c));
		assertTrue(bSharp.before(c));
		assertTrue(c.after(bSharp));
		assertTrue(new Note("Cb4").after(new Note("B3")));
		assertTrue(new Note("Db4").before(new Note("D4")));
		assertTrue(new Note("D#4").after(new Note("D4")));
		assertTrue(new Note("A4").before(new Note("B4")));
		assertTrue(new Note("G4").before(new Note("A4")));
		assertFalse(c.before(new Note("C4")));
		assertFalse(c.after(new Note("C4")));
	}

	@Test
	public void transposeRespellsIntoRange()
	{
		Note min = new Note("Cb1");
		Note max = new Note("C#7");
		Note note = new Note("Db1");
		// Db1 is MIDI 25, so -2 reaches 23 at the lower limit and is respelled Cb1, while -3
		// reaches 22.
		assertTrue(note.canTranspose(-2, min, max));
		assertFalse(note.canTranspose(-3, min, max));
		assertFalse(note.canTranspose(-30, min, max));
		note.transpose(-2, min, max);
		assertEquals("Cb1", note.getStdDes());
	}
}
