/*
 * Drives the Interface facade through an editing session: builds titled chords from MIDI numbers,
 * names and note strings, transposes one, then runs copy, paste, delete and undelete. It saves to
 * the path in args[0], reloads that file into a fresh facade, prints each chord and plays from the
 * start.
 */
import java.io.IOException;
import java.util.Arrays;

/**
 * Uses the chord-sheet facade as an editor would. Run against the built classes:
 * java -cp target/classes example/Example.java sheet.txt
 */
public class Example
{
	public static void main(String[] args) throws IOException
	{
		Interface sheet = new Interface();
		sheet.setTitle("Example Song");
		sheet.setBreakpoint("C4");

		sheet.setChordTitle("C major");
		sheet.addNote(48);
		sheet.addNote("G3");
		sheet.addNotes("E4 G4");

		sheet.insert();
		sheet.setChordTitle("F major");
		sheet.addNotes("F2 C3 | A4 C5 F5");
		sheet.transpose(2);
		sheet.setChordTitle("G major");

		sheet.copy();
		sheet.insert();
		sheet.paste();
		sheet.delete();
		sheet.undelete();
		sheet.save(args[0]);

		Interface loaded = new Interface();
		loaded.load(args[0]);
		System.out.println(loaded.getTitle() + ", breakpoint " + loaded.getBreakpoint());
		// setCurrent returns false once i passes the last chord, which ends the loop, and offset 0
		// then reads the chord just selected.
		for (int i = 0; loaded.setCurrent(i); i++)
			System.out.println(loaded.getChordTitle(0) + ": bass " + Arrays.toString(loaded.getBassStdDes(0))
				+ ", treble " + Arrays.toString(loaded.getTrebleStdDes(0)));
		loaded.moveToStart();
		loaded.play();
	}
}
