/*
 * Runs each editor job through the Interface facade on a fresh instance that starts with one
 * untitled current chord. The jobs cover notes, transposing, titles, navigation, insert, delete
 * and undelete, the clipboard, save and load with their error messages, playback to a sound file
 * and the modified flag. Chord reads take an offset from the current chord and return null outside
 * the sheet.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * One test a job, through the facade as an editor calls it, then the facade's own rules.
 */
public class InterfaceTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Interface ui = new Interface();

	@Test
	public void newSheetHasOneUntitledChord()
	{
		// With one chord, offset 1 is past the end and yields null.
		assertEquals("Untitled Chord", ui.getChordTitle(0));
		assertNull(ui.getChordTitle(1));
		assertEquals(0, ui.getCurrent());
		assertFalse(ui.sheetModified());
	}

	@Test
	public void titleAndBreakpoint()
	{
		ui.setTitle("Hymn");
		// The facade does not throw on H4 or C5, and C4 stays, so 59 (B3) falls below it onto
		// bass.
		ui.setBreakpoint("C4");
		ui.setBreakpoint("H4");
		ui.setBreakpoint("C5");
		assertEquals("Hymn", ui.getTitle());
		assertEquals("C4", ui.getBreakpoint());
		ui.addNote(59);
		assertArrayEquals(new String[] {"B3"}, ui.getBassStdDes(0));
	}

	@Test
	public void addNotes()
	{
		// With no clef letter a note follows the breakpoint, B3 by default, and a string without a
		// divider is split the same way, so F3 joins bass and A4 treble.
		ui.addNote(48);
		ui.addNote("E4");
		ui.addNote(55, 'T');
		ui.addNote("D4", 'B');
		ui.addNotes("F3 A4");
		assertArrayEquals(new String[] {"C3", "F3", "D4"}, ui.getBassStdDes(0));
		assertArrayEquals(new String[] {"G3", "E4", "A4"}, ui.getTrebleStdDes(0));
		ui.insert();
		// With a divider the string decides, putting E4 (64) on bass and G3 (55) on treble; a bad
		// token is reported by its own text.
		ui.addNotes("E4 | G3");
		assertArrayEquals(new int[] {64}, ui.getBassMIDI(0));
		assertArrayEquals(new int[] {55}, ui.getTrebleMIDI(0));
		assertEquals("X9",
			assertThrows(IllegalArgumentException.class, () -> ui.addNotes("C3 X9")).getMessage());
	}

	@Test
	public void removeAndFlipNotes()
	{
		ui.addNotes("C3 | E4 G4");
		// removeNote returns the spelling it removed, or a single space when the note is absent.
		assertEquals("C3", ui.removeNote(48));
		assertEquals("G4", ui.removeNote("G4"));
		assertEquals(" ", ui.removeNote("G4"));
		// flipPres adds a missing note and removes a present one, so 60 goes to treble by
		// breakpoint and E4 is removed; with 'B', the first flip of 60 puts C4 on bass and the
		// second removes it.
		ui.flipPres(60);
		ui.flipPres("E4");
		ui.flipPres("A3", 'B');
		assertArrayEquals(new String[] {"A3"}, ui.getBassStdDes(0));
		assertArrayEquals(new String[] {"C4"}, ui.getTrebleStdDes(0));
		ui.flipPres(60, 'B');
		assertArrayEquals(new String[] {"A3", "C4"}, ui.getBassStdDes(0));
		ui.flipPres(60, 'B');
		assertArrayEquals(new String[] {"A3"}, ui.getBassStdDes(0));
	}

	@Test
	public void transpose()
	{
		ui.addNotes("C3 | E4");
		assertTrue(ui.canTranspose(2));
		assertTrue(ui.transpose(2));
		assertArrayEquals(new String[] {"D3"}, ui.getBassStdDes(0));
		assertArrayEquals(new String[] {"F#4"}, ui.getTrebleStdDes(0));
		// A refused transpose returns false and leaves the treble at MIDI 66, F#4.
		assertFalse(ui.canTranspose(40));
		assertFalse(ui.transpose(40));
		assertArrayEquals(new int[] {66}, ui.getTrebleMIDI(0));
	}

	@Test
	public void chordTitles()
	{
		ui.setChordTitle("Intro");
		ui.insert();
		ui.setChordTitle("Verse");
		// insert makes the new chord current, so the previous one is read at offset -1.
		assertEquals("Intro", ui.getChordTitle(-1));
		assertEquals("Verse", ui.getChordTitle(0));
	}

	@Test
	public void navigate()
	{
		ui.insert();
		ui.insert();
		assertEquals(2, ui.getCurrent());
		// Moves and setCurrent past either end return false and keep the current index.
		assertFalse(ui.moveCurrent(1));
		assertEquals(2, ui.getCurrent());
		assertTrue(ui.moveCurrent(-2));
		assertFalse(ui.moveCurrent(-1));
		assertFalse(ui.setCurrent(3));
		assertEquals(0, ui.getCurrent());
		assertTrue(ui.setCurrent(1));
		ui.moveToEnd();
		assertEquals(2, ui.getCurrent());
		ui.moveToStart();
		assertEquals("Untitled Chord", ui.getChordTitle(0));
	}

	@Test
	public void insertAfterCurrentOrAtStart()
	{
		// insert places the new chord after the current one, and insertAtStart puts it at index 0
		// as current.
		ui.insert();
		ui.setChordTitle("second");
		ui.moveToStart();
		ui.insert();
		ui.setChordTitle("middle");
		ui.insertAtStart();
		ui.setChordTitle("first");
		assertEquals(0, ui.getCurrent());
		assertEquals("Untitled Chord", ui.getChordTitle(1));
		assertEquals("middle", ui.getChordTitle(2));
		assertEquals("second", ui.getChordTitle(3));
	}

	@Test
	public void deleteAndUndelete()
	{
		ui.insert();
		ui.setChordTitle("B");
		ui.insert();
		ui.setChordTitle("C");
		ui.setCurrent(1);
		// The next chord takes the deleted one's place, and deleting the last chord moves current
		// back; undelete restores the latest deletion first, at its old position.
		ui.delete();
		assertEquals("C", ui.getChordTitle(0));
		ui.delete();
		assertEquals(0, ui.getCurrent());
		assertNull(ui.getChordTitle(1));
		assertTrue(ui.undelete());
		assertEquals("C", ui.getChordTitle(0));
		assertTrue(ui.undelete());
		assertEquals(1, ui.getCurrent());
		assertEquals("B", ui.getChordTitle(0));
		assertEquals("C", ui.getChordTitle(1));
		assertFalse(ui.canUndelete());
		assertFalse(ui.undelete());
	}

	@Test
	public void deletingTheOnlyChordLeavesABlankOneAndKeepsTheClipboard()
	{
		// Expects the first delete to leave one blank chord and put the removed chord on the
		// clipboard, and the second delete, of the blank chord, not to replace it.
		ui.delete();
		assertEquals("", ui.getChordTitle(0));
		assertNull(ui.getChordTitle(1));
		ui.delete();
		assertTrue(ui.paste());
		assertEquals("Untitled Chord", ui.getChordTitle(0));
	}

	@Test
	public void clipboard()
	{
		assertFalse(ui.canPaste());
		assertFalse(ui.paste());
		// paste replaces the current chord, title included; clear empties notes and title.
		ui.addNotes("C3 | E4");
		ui.copy();
		ui.insert();
		assertTrue(ui.paste());
		assertEquals("Untitled Chord", ui.getChordTitle(0));
		assertArrayEquals(new String[] {"E4"}, ui.getTrebleStdDes(0));
		ui.addNote("G4");
		ui.clear();
		assertArrayEquals(new String[0], ui.getTrebleStdDes(0));
		assertEquals("", ui.getChordTitle(0));
		ui.moveToStart();
		assertTrue(ui.paste());
		assertArrayEquals(new String[] {"E4", "G4"}, ui.getTrebleStdDes(0));
		ui.moveToEnd();
		assertTrue(ui.paste());
		assertArrayEquals(new String[] {"E4"}, ui.getTrebleStdDes(0));
	}

	@Test
	public void respellingAPastedChordLeavesTheOriginal()
	{
		ui.addNote("C#4", 'T');
		ui.copy();
		ui.insert();
		// Respelling the pasted chord to Db4 leaves both the original and the clipboard at C#4.
		ui.paste();
		ui.addNote("Db4", 'T');
		assertArrayEquals(new String[] {"C#4"}, ui.getTrebleStdDes(-1));
		ui.insert();
		ui.paste();
		assertArrayEquals(new String[] {"C#4"}, ui.getTrebleStdDes(0));
	}

	@Test
	public void clearAll()
	{
		ui.insert();
		ui.delete();
		ui.clearAll();
		assertEquals("", ui.getChordTitle(0));
		assertNull(ui.getChordTitle(1));
		assertFalse(ui.canUndelete());
		assertTrue(ui.sheetModified());
	}

	@Test
	public void save() throws IOException
	{
		ui.setTitle("My Song");
		ui.addNotes("C3 G3 | E4");
		ui.insert();
		String file = folder.getRoot() + "/sheet.txt";
		// Default breakpoint is B3, each name is preceded by a space, and an empty chord with an
		// empty title saves as " ( |)".
		ui.save(file);
		assertEquals("TITLE: My Song\nBREAKPOINT: B3\nCHORDS: \n"
			+ "Untitled Chord ( C3 G3 | E4)\n ( |)\n", Files.readString(new File(file).toPath()));
	}

	@Test
	public void load() throws IOException
	{
		ui.load(SheetTest.write(folder, "TITLE: Tune\nBREAKPOINT: C4\nCHORDS:\nOne ( C3 | E4 )\nTwo (|G4)\n"));
		assertEquals("Tune", ui.getTitle());
		assertEquals("C4", ui.getBreakpoint());
		assertEquals("One", ui.getChordTitle(0));
		assertEquals("Two", ui.getChordTitle(1));
		assertArrayEquals(new int[] {67}, ui.getTrebleMIDI(1));
		// Both errors share one message, chords counted from 1, yet breakpoint B3 and chord A are
		// still loaded.
		String badChords = SheetTest.write(folder, "TITLE: Tune\nBREAKPOINT: C9\nCHORDS:\nA ( X4 )\n");
		assertEquals("File contains improper breakpoint.\nErrors were encountered in chord(s): 1",
			assertThrows(IllegalArgumentException.class, () -> ui.load(badChords)).getMessage());
		assertEquals("B3", ui.getBreakpoint());
		assertEquals("A", ui.getChordTitle(0));
		String noChords = SheetTest.write(folder, "TITLE: Other\n");
		// A file without chords keeps the previous sheet.
		assertEquals("No chords found in file.", assertThrows(IOException.class, () -> ui.load(noChords)).getMessage());
		assertEquals("Tune", ui.getTitle());
		assertThrows(FileNotFoundException.class, () -> ui.load(folder.getRoot() + "/missing.txt"));
		// Every file in the folder, whether loaded or refused, must be closed once load returns.
		for (File file : folder.getRoot().listFiles())
			assertFalse(file + " left open", openHere(file));
	}

	/**
	 * Compares the file's real path against each link under /proc/self/fd, the Linux list of this
	 * process's open descriptors.
	 */
	private static boolean openHere(File file) throws IOException
	{
		Path path = file.toPath().toRealPath();
		for (File fd : new File("/proc/self/fd").listFiles())
		{
			try
			{
				// A descriptor can close between listing and reading its link; that is skipped as
				// no match.
				if (Files.readSymbolicLink(fd.toPath()).equals(path))
					return true;
			}
			catch (NoSuchFileException gone)
			{
			}
		}
		return false;
	}

	@Test
	public void readChordsAtOffset()
	{
		ui.addNotes("C3 | E4 G4");
		ui.insert();
		ui.addNotes("Eb3 E3 | F#4");
		assertEquals("Untitled Chord", ui.getChordTitle(-1));
		assertArrayEquals(new String[] {"C3"}, ui.getBassStdDes(-1));
		assertArrayEquals(new int[] {64, 67}, ui.getTrebleMIDI(-1));
		assertArrayEquals(new int[] {51, 52}, ui.getBassMIDI(0));
		assertArrayEquals(new String[] {"F#4"}, ui.getTrebleStdDes(0));
		assertEquals(3, ui.sameLine(0, "E3", 'B'));
		assertEquals(0, ui.sameLine(0, "E3", 'T'));
		assertEquals(4, ui.sameLine(0, "Fb4", 'T'));
		assertNull(ui.getChordTitle(1));
		assertNull(ui.getBassStdDes(1));
		assertNull(ui.getTrebleStdDes(-2));
		assertNull(ui.getBassMIDI(-2));
		assertNull(ui.getTrebleMIDI(1));
		assertEquals(-1, ui.sameLine(1, "E3", 'B'));
	}

	@Test(timeout = 30000)
	public void playRendersSound() throws Exception
	{
		// Deleting the old file first means only sound from this run can pass, and the loop polls
		// every 200 ms for up to 20 s.
		File wav = new File("target/play.wav");
		wav.delete();
		ui.addNotes("C3 G3 | E4 G4");
		ui.play();
		long end = System.currentTimeMillis() + 20000;
		while (!audible(wav))
		{
			assertTrue("no sound in " + wav, System.currentTimeMillis() < end);
			Thread.sleep(200);
		}
	}

	private static boolean audible(File wav) throws IOException
	{
		if (!wav.exists())
			return false;
		byte[] data = Files.readAllBytes(wav.toPath());
		// Skips the 44-byte header of a canonical WAV file, so any non-zero byte after it counts
		// as sound.
		for (int i = 44; i < data.length; i++)
			if (data[i] != 0)
				return true;
		return false;
	}

	@Test
	public void modifiedFlag() throws IOException
	{
		ui.addNote(60);
		assertTrue(ui.sheetModified());
		String file = folder.getRoot() + "/sheet.txt";
		ui.save(file);
		assertFalse(ui.sheetModified());
		ui.clear();
		assertTrue(ui.sheetModified());
		ui.load(file);
		assertFalse(ui.sheetModified());
		// Clearing an already empty chord right after save leaves the flag false.
		ui.clear();
		ui.save(file);
		ui.clear();
		assertFalse(ui.sheetModified());
	}
}
