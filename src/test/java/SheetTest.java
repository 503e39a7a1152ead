/*
 * Tests Sheet directly: loading files from a temporary folder, including stray whitespace, bad
 * chords, bad breakpoints and a missing chord list. It also covers a save and load round trip, the
 * breakpoint range, and where undelete puts chords back. chord builds an empty chord carrying just
 * a title.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SheetTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Sheet sheet = new Sheet();

	/**
	 * Also used by InterfaceTest: writes text to a new file in the given folder and returns its
	 * path.
	 */
	static String write(TemporaryFolder folder, String text) throws IOException
	{
		File file = folder.newFile();
		Files.writeString(file.toPath(), text);
		return file.getPath();
	}

	private static Chord chord(String title)
	{
		Chord chord = new Chord();
		chord.setTitle(title);
		return chord;
	}

	@Test
	public void loadJoinsTitleWords() throws IOException
	{
		// Runs of spaces in the title collapse to one; without a BREAKPOINT line the default is
		// B3, and an empty CHORDS section loads zero chords without error.
		sheet.load(write(folder, "TITLE:  My   Song  \nCHORDS:\n"));
		assertEquals("My Song", sheet.getTitle());
		assertEquals("B3", sheet.getBreakpoint());
		assertEquals(0, sheet.getLength());
	}

	@Test
	public void loadReportsChordErrorsAndKeepsChords() throws IOException
	{
		// Chords 2 and 4 are reported by 1-based position, yet all four are kept, chord B with the
		// C3 it could parse.
		String file = write(folder, "BREAKPOINT: Eb3\nCHORDS:\nA (C3)\nB (C3 H3)\nC (|E4)\nD (C3 | | E4)\n");
		assertEquals("Errors were encountered in chord(s): 2 4",
			assertThrows(IllegalArgumentException.class, () -> sheet.load(file)).getMessage());
		assertEquals("Eb3", sheet.getBreakpoint());
		assertEquals(4, sheet.getLength());
		assertEquals("B", sheet.get(1).getTitle());
		assertArrayEquals(new String[] {"C3"}, sheet.get(1).getBassStdDes());
	}

	@Test
	public void loadWithBadBreakpointFallsBack() throws IOException
	{
		sheet.setBreakpoint("C4");
		// An out-of-range breakpoint in the file falls back to B3, not to the sheet's previous C4.
		sheet.load(write(folder, "BREAKPOINT: C5\nCHORDS:\nA (C4)\n"));
		assertEquals("B3", sheet.getBreakpoint());
		assertArrayEquals(new String[] {"C4"}, sheet.get(0).getTrebleStdDes());
	}

	@Test
	public void loadWithoutChordsKeepsSheet() throws IOException
	{
		sheet.setTitle("Kept");
		sheet.insert(0, chord("kept"));
		// Without a colon the CHORDS header is not found, so load fails and leaves the title and
		// chord as they were.
		String file = write(folder, "TITLE: Lost\nBREAKPOINT: C4\nCHORDS A (C4)\n");
		assertEquals("No chords found in file.", assertThrows(IOException.class, () -> sheet.load(file)).getMessage());
		assertEquals("Kept", sheet.getTitle());
		assertEquals("kept", sheet.get(0).getTitle());
	}

	@Test
	public void saveLoadRoundTrip() throws IOException
	{
		sheet.setTitle("Round Trip");
		sheet.setBreakpoint("C4");
		sheet.insert(0, new Chord("Cb2 B#3 | Db4 F#4"));
		sheet.get(0).setTitle("big chord");
		sheet.insert(1, chord(""));
		String file = folder.getRoot() + "/sheet.txt";
		sheet.save(file);
		Sheet loaded = new Sheet();
		loaded.load(file);
		assertEquals("Round Trip", loaded.getTitle());
		assertEquals("C4", loaded.getBreakpoint());
		assertEquals(2, loaded.getLength());
		assertEquals("big chord", loaded.get(0).getTitle());
		assertArrayEquals(new String[] {"Cb2", "B#3"}, loaded.get(0).getBassStdDes());
		assertArrayEquals(new String[] {"Db4", "F#4"}, loaded.get(0).getTrebleStdDes());
		assertTrue(loaded.get(1).isCleared());
	}

	@Test
	public void breakpointRange()
	{
		// Breakpoints from Eb3 (or D#3) up to B4 are accepted, and a refused name keeps the last
		// accepted one.
		String[] accepted = {"Eb3", "D#3", "B4"};
		for (String name : accepted)
		{
			sheet.setBreakpoint(name);
			assertEquals(name, sheet.getBreakpoint());
		}
		String[] refused = {"D3", "C5", "B#4", "X"};
		for (String name : refused)
		{
			assertThrows(name, IllegalArgumentException.class, () -> sheet.setBreakpoint(name));
		}
		assertEquals("B4", sheet.getBreakpoint());
	}

	@Test
	public void undeleteFollowsThePrecedingChord()
	{
		// With A B C, deleting B then E leaves A C; undelete restores E at 0, then B after A at 2,
		// and returns -1 once nothing is left.
		sheet.insert(0, chord("A"));
		sheet.insert(1, chord("B"));
		sheet.insert(2, chord("C"));
		sheet.delete(1);
		sheet.insert(0, chord("E"));
		sheet.delete(0);
		assertEquals(0, sheet.undelete());
		assertEquals("E", sheet.get(0).getTitle());
		assertEquals(2, sheet.undelete());
		assertEquals("B", sheet.get(2).getTitle());
		assertEquals(-1, sheet.undelete());
		sheet.delete(0);
		sheet.clearAll();
		assertFalse(sheet.canUndelete());
	}
}
