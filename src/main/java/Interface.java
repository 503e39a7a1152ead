/*
 * Wraps a Sheet of chords with a cursor, a clipboard and an unsaved-changes flag, so callers edit
 * one current chord at a time. currentIndex and currentChord must stay in step: every move or
 * structural edit sets both, mostly through setCurrent, which refuses any index where the sheet
 * returns null. Note edits go to currentChord using the sheet's breakpoint unless a clef is
 * forced, and set the flag even when they fail. Saving and loading clear the flag.
 */
import java.io.IOException;

public class Interface
{
	private Sheet sheet;
	private Clipboard clip;
	private Chord currentChord;
	private int currentIndex;
	private boolean modified;
	private static final String DEFAULT_FIRST_CHORD_TITLE = "Untitled Chord";
	
	public Interface()
	{
		sheet = new Sheet();
		clip = new Clipboard();
		// Starting at -1 lets insert() put the first chord at 0; the flag is reset afterwards
		// because insert and setChordTitle both set it.
		currentIndex = -1;
		insert();
		setChordTitle(DEFAULT_FIRST_CHORD_TITLE);
		modified = false;
	}
	public void setTitle(String title)
	{
		sheet.setTitle(title);
		modified = true;
	}
	public String getTitle()
	{
		return sheet.getTitle();
	}
	public void setBreakpoint(String breakpoint)
	{
		try
		{
			sheet.setBreakpoint(breakpoint);
			modified = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	public String getBreakpoint()
	{
		return sheet.getBreakpoint();
	}
	public void clearAll()
	{
		sheet.clearAll();
		// Back to -1 so insert() puts a fresh blank chord at 0 and the cursor always has a chord.
		currentIndex = -1;
		insert();
		modified = true;
	}
		
	public void load(String filename) throws IOException
	{
		try
		{
			sheet.load(filename);
			setCurrent(0);
			modified = false;
		}
		catch (IllegalArgumentException iae)
		{
			//reset to the first chord before passing the error on
			setCurrent(0);
			modified = false;
			throw iae;
		}
	}
	public void save(String filename) throws IOException
	{
		sheet.save(filename);
		modified = false;
	}
	public boolean sheetModified()
	{
		return modified;
	}
	public int getCurrent()
	{
		return currentIndex;
	}
	public boolean setCurrent(int i)
	{
		// The sheet gives null for an index it lacks; the cursor then stays put, so
		// moveCurrent(-1) at index 0 just returns false.
		if (sheet.get(i)==null)
			return false;
		currentIndex = i;
		currentChord = sheet.get(currentIndex);
		return true;
	}
	public boolean moveCurrent(int increments)
	{
		return setCurrent(currentIndex + increments);
	}
	public void moveToStart()
	{
		setCurrent(0);
	}
	public void moveToEnd()
	{
		currentIndex = sheet.getLength()-1;
		currentChord = sheet.get(currentIndex);
	}
	public void insert()
	{
		// Incrementing first places the blank chord just after the current one: with the cursor at
		// 2 it goes in at 3 and becomes current.
		currentIndex++;
		sheet.insert(currentIndex, new Chord());
		currentChord = sheet.get(currentIndex); 
		modified = true;
	}
	public void insertAtStart()
	{
		sheet.insert(0, new Chord());
		setCurrent(0);
		modified = true;
	}
	public void delete()
	{
		// Only a chord with notes reaches the clipboard, so deleting a blank chord keeps earlier
		// clipboard contents.
		if (!currentChord.isCleared())
			clip.setContents(currentChord);
		sheet.delete(currentIndex);
		// Deleting the last chord leaves no chord at that index, so the cursor steps back:
		// removing index 4 of 5 moves it to 3.
		if (sheet.get(currentIndex)==null)
			currentIndex = currentIndex-1;
		// -1 here means the sheet is now empty, so a blank chord is added to keep one current.
		if (currentIndex==-1)
			insert();
		else
			currentChord = sheet.get(currentIndex);
		modified = true;
	}
	public boolean undelete()
	{
		int i = sheet.undelete();
		if (i<0) 
			return false;
		currentIndex = i;
		currentChord = sheet.get(i);
		modified = true;
		return true;
	}
	public boolean canUndelete()
	{
		return sheet.canUndelete();
	}
	public void clear()
	{
		// A blank chord is left alone, so the clipboard and the flag stay unchanged.
		if (!currentChord.isCleared())
		{
			clip.setContents(currentChord);
			currentChord.clear();
			modified = true;
		}
	}
	public void copy()
	{
		clip.setContents(currentChord);
	}
	public boolean paste()
	{
		if (clip.isEmpty())
			return false;
		Chord pasted = clip.getContents();
		Chord removed = sheet.paste(currentIndex, pasted);
		// The displaced chord goes to the clipboard unless blank, so pasting twice swaps the two
		// chords back.
		if (!removed.isCleared())
		{
			clip.setContents(removed);
		}
		// The cursor must point at the pasted object, since the old one is no longer in the sheet.
		currentChord = pasted;
		modified = true;
		return true;
	}
	public boolean canPaste()
	{
		return (!clip.isEmpty());
	}
	public void addNote(int noteMIDI)
	{
		try
		{
			// Without a forced clef the sheet's breakpoint decides the clef; errors are only
			// printed.
			currentChord.addNote(noteMIDI, sheet.getBreakpoint());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		modified = true;
	}
	public void addNote(int noteMIDI, char forcedClef)
	{
		try
		{
			currentChord.addNote(noteMIDI, forcedClef);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}		
		modified = true;
	}
	public void addNote(String noteStdDes)
	{
		try
		{
			currentChord.addNote(noteStdDes, sheet.getBreakpoint());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		modified = true;
	}
	public void addNote(String noteStdDes, char forcedClef)
	{
		try
		{
			currentChord.addNote(noteStdDes, forcedClef);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		modified = true;
	}
	public String removeNote(int noteMIDI)
	{
		modified = true;
		return currentChord.removeNote(noteMIDI);	
	}
	public String removeNote(String noteStdDes)
	{
		modified = true;
		return currentChord.removeNote(noteStdDes);
	}	
	public void flipPres(int noteMIDI)
	{
		try
		{
			currentChord.flipPres(noteMIDI, sheet.getBreakpoint());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		modified = true;
	}
	public void flipPres(int noteMIDI, char forcedClef)
	{
		try
		{
			currentChord.flipPres(noteMIDI, forcedClef);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		modified = true;
	}
	public void flipPres(String noteStdDes)
	{
		try
		{
			currentChord.flipPres(noteStdDes, sheet.getBreakpoint());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		modified = true;
	}
	public void flipPres(String noteStdDes, char forcedClef)
	{
		try
		{
			currentChord.flipPres(noteStdDes, forcedClef);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		modified = true;
	}
	public void addNotes(String chordStdDes)
	{
		try
		{
			currentChord.addNotes(chordStdDes, sheet.getBreakpoint());
		}
		catch (Exception e)
		{
			// Unlike the single-note methods, errors are passed on as IllegalArgumentException
			// with the same message, and the flag stays unchanged.
			throw new IllegalArgumentException(e.getMessage());
		}
		modified = true;
	}
	public boolean transpose(int numSemitones)
	{
		// A refused transposition leaves the chord and the flag unchanged.
		if (!currentChord.canTranspose(numSemitones))
			return false;
		currentChord.transpose(numSemitones);
		modified = true;
		return true;
	}
	public boolean canTranspose(int numSemitones)
	{
		return currentChord.canTranspose(numSemitones);
	}
	public void play()
	{
		currentChord.play();
	}
	public void setChordTitle(String title)
	{
		currentChord.setTitle(title);
		modified = true;
	}
	
	//Measure offSet primarily used to get previous or next Chord title/descriptions/MIDI values
	//The following methods return null when that offSet chord does not exist
	public String getChordTitle(int measureOffSet)
	{
		// Offsets are relative to the cursor: offset -1 at index 0 asks for -1 and gives null.
		Chord temp = sheet.get(currentIndex+measureOffSet);
		if (temp==null)
			return null;
		return temp.getTitle();
	}
	public String[] getBassStdDes(int measureOffSet)
	{
		Chord temp = sheet.get(currentIndex+measureOffSet);
		if (temp==null)
			return null;
		return temp.getBassStdDes();
	}
	public String[] getTrebleStdDes(int measureOffSet)
	{
		Chord temp = sheet.get(currentIndex+measureOffSet);
		if (temp==null)
			return null;
		return temp.getTrebleStdDes();
	}
	public int[] getBassMIDI(int measureOffSet)
	{
		Chord temp = sheet.get(currentIndex+measureOffSet);
		if (temp==null)
			return null;
		return temp.getBassMIDI();
	}
	public int[] getTrebleMIDI(int measureOffSet)
	{
		Chord temp = sheet.get(currentIndex+measureOffSet);
		if (temp==null)
			return null;
		return temp.getTrebleMIDI();
	}
	public int sameLine(int measureOffSet, String noteStdDes, char clef)
	{
		Chord temp = sheet.get(currentIndex+measureOffSet);
		if (temp==null)
			return -1;
		return temp.sameLine(noteStdDes, clef);
	}
}
