/*
 * Holds a chord as two lists of Note objects, one per staff, plus a title, with a lowest and
 * highest note for each staff. Notes come in as MIDI numbers or spelled names, and go on a staff
 * chosen three ways: by a staff character, by comparison with a divider note, or by a
 * space-separated string in which a single "|" separates bass tokens from treble tokens. Each add
 * checks the outer range, checks the chosen staff's range, inserts the note and re-sorts both
 * lists. MIDI adds and transpose then call resolveNotes, which may re-spell the new accidental
 * against neighbours on the same staff. play hands the chord to a ChordPlayer on a new thread.
 */
import java.util.ArrayList;

public class Chord
{
	////////////////
	//  Variables //
	///////////////
	private ArrayList bass;
	/**
	 * Lowest note any add accepts; with trebleMax it forms the outer bound checked before a staff
	 * is chosen, and canTranspose and transpose use the same pair.
	 */
	private Note bassMin;
	/**
	 * Highest note the bass staff takes; validAdd and transpose both compare against it.
	 */
	private Note bassMax;

	private ArrayList treble;
	/**
	 * Lowest note the treble staff takes; transpose moves a treble note that falls below it to the
	 * bass.
	 */
	private Note trebleMin;
	private Note trebleMax;

	/**
	 * Empty after create and clear rather than null; isCleared reads its length and the copy
	 * constructor copies it.
	 */
	private String title;

	/**
	 * Replaced by each play call.
	 */
	private Thread playThread;

	/////////////////
	//  Constructors
	////////////////
	public Chord()
	{
		// The default staff ranges come from the Constants limits.
		create();
	}

	public Chord(String minInBass, String maxInBass, String minInTreble, String maxInTreble)
	{
		create(minInBass, maxInBass, minInTreble, maxInTreble);
	}

	public Chord(int[] notes, String staffDivider)
	{
		create();
		// create runs first so the range fields exist before addNotes checks any bound.
		addNotes(notes, staffDivider);
	}

	public Chord(int[] notes, String staffDivider, String minInBass, String maxInBass, String minInTreble, String maxInTreble)
	{
		create(minInBass, maxInBass, minInTreble, maxInTreble);
		addNotes(notes, staffDivider);
	}

	public Chord(String notes, String staffDivider)
	{
		create();
		addNotes(notes, staffDivider);
	}

	public Chord(String notes, String staffDivider, String minInBass, String maxInBass, String minInTreble, String maxInTreble)
	{
		create(minInBass, maxInBass, minInTreble, maxInTreble);
		addNotes(notes, staffDivider);
	}

	public Chord(String notes)
	{
		create();
		// With no divider the string must contain a "|" token, otherwise addNotes throws.
		addNotes(notes);
	}

	public Chord(String notes, String minInBass, String maxInBass, String minInTreble, String maxInTreble)
	{
		create(minInBass, maxInBass, minInTreble, maxInTreble);
		addNotes(notes);
	}

	/**
	 * The notes are copied too: notes are toggled in place elsewhere, so a re-spelling in one
	 * chord must not show in the copy.
	 */
	public Chord(Chord original)
	{
		bass = new ArrayList();
		for(int index = 0; index < original.bass.size(); index++)
		{
			bass.add(new Note((Note)original.bass.get(index)));
		}
		// The range notes are shared with the original rather than copied.
		bassMin = original.bassMin;
		bassMax = original.bassMax;

		treble = new ArrayList();
		for(int index = 0; index < original.treble.size(); index++)
		{
			treble.add(new Note((Note)original.treble.get(index)));
		}
		trebleMin = original.trebleMin;
		trebleMax = original.trebleMax;

		title = new String(original.title);
	}

	//////////////////////
	// Public Methods
	/////////////////////

	public void addNotes(int[] notes, String staffDivider)
	{
		// Notes are placed and resolved from low to high. Example: {64, 60} is added as 60 then
		// 64.
		notes = intSort(notes);
		for(int index = 0; index < notes.length; index++)
		{
			// The check happens inside the loop, so notes before an invalid value stay in the
			// chord when the exception is thrown.
			if(!validMIDI(notes[index]))
			{
				throw new IllegalArgumentException(notes[index] + "");
			}

			addNote(notes[index], staffDivider);
		}
	}

	public void addNotes(String notes, String staffDivider)
	{
		ArrayList parseList = parseNotes(notes);

		// A "|" token switches to explicit bass/treble placement and the divider is then ignored.
		if(!parseList.contains("|"))
		{
			for(int index = 0; index < parseList.size(); index++)
			{
				Note newNote;
				try
				{
					// The token is parsed here only to pick its staff; addNote parses it again.
					newNote = new Note((String)parseList.get(index));
				}
				catch(Exception e)
				{
					throw new IllegalArgumentException((String)parseList.get(index));
				}

				char location = determineStaff(newNote, staffDivider);

				addNote((String)parseList.get(index), location);
			}
		}
		else
		{
			addWithBar(parseList);
		}
	}

	public void addNotes(String notes)
	{
		ArrayList parseList = parseNotes(notes);

		if(!parseList.contains("|"))
		{

			throw new IllegalArgumentException("Missing divider");

		}
		else
		{
			addWithBar(parseList);
		}

	}

	public void addNote(int noteVal, String staffDivider)
	{
		Note newNote;

		try
		{
			newNote = new Note(noteVal);
		}
		catch(Exception e)
		{
			throw new IllegalArgumentException("" + noteVal);
		}

		// If the note falls outside bassMin..trebleMax, the toggled spelling gets one chance
		// before the note is rejected.
		if(newNote.before(bassMin) || newNote.after(trebleMax))
		{
			newNote.toggle();
			if(newNote.before(bassMin) || newNote.after(trebleMax))
			{
				throw new IllegalArgumentException(noteVal + "");
			}
		}

		// The staff is picked after any toggle, from the spelling that will be stored.
		char location = determineStaff(newNote, staffDivider);

		// A note outside the chosen staff's range is skipped without an exception here, unlike
		// addNote(String, char).
		if(validAdd(newNote, location))
		{
			// A note equal to one already on either staff is not added twice, nor respelled.
			if(!bass.contains(newNote) && !treble.contains(newNote))
			{
				if(location == Constants.BASS)
				{
					bass.add(newNote);
				}
				else if (location == Constants.TREBLE)
				{
					treble.add(newNote);
				}
			}
			else
			{
				return;
			}

			// sortNotes may return a new list, so both fields are reassigned.
			bass = sortNotes(bass);
			treble = sortNotes(treble);

			resolveNotes(newNote, location);
		}

	}

	public void addNote(int noteVal, char location)
	{
		Note newNote;

		try
		{
			newNote = new Note(noteVal);
		}
		catch(Exception e)
		{
			throw new IllegalArgumentException("" + noteVal);
		}

		if(newNote.before(bassMin) || newNote.after(trebleMax))
		{
			newNote.toggle();
			if(newNote.before(bassMin) || newNote.after(trebleMax))
			{
				throw new IllegalArgumentException("Note out of bounds");
			}
		}

		if(validAdd(newNote, location))
		{
			if(!bass.contains(newNote) && !treble.contains(newNote))
			{
				if(location == Constants.BASS)
				{
					bass.add(newNote);
				}
				else if (location == Constants.TREBLE)
				{
					treble.add(newNote);
				}
				else
				{
					throw new IllegalArgumentException("Invalid staff designation");
				}
			}
			else if(bass.contains(newNote) && location == Constants.TREBLE)
			{
				String removed = removeNote(noteVal);
				treble.add(new Note(removed));
			}
			else if(treble.contains(newNote) && location == Constants.BASS)
			{
				String removed = removeNote(noteVal);
				bass.add(new Note(removed));
			}
			else
			{
				// The note is already on the requested staff, so nothing changes and resolveNotes
				// is not run.
				return;
			}

			bass = sortNotes(bass);
			treble = sortNotes(treble);
			// resolveNotes finds the stored note through indexOf, so it works even though newNote
			// may not be the object in the list.
			resolveNotes(newNote, location);
		}

	}

	public void addNote(String newNote, String staffDivider)
	{
		Note noteToAdd;

		try
		{
			noteToAdd = new Note(newNote);
		}
		catch(Exception e)
		{
			throw new IllegalArgumentException(newNote);
		}

		if(noteToAdd.before(bassMin) || noteToAdd.after(trebleMax))
		{
			noteToAdd.toggle();
			if(noteToAdd.before(bassMin) || noteToAdd.after(trebleMax))
			{
				throw new IllegalArgumentException("Note out of bounds");
			}
		}

		char location = determineStaff(noteToAdd, staffDivider);


		if(validAdd(noteToAdd, location))
		{

			// A new note is inserted. If an equal note is already on either staff, it keeps its
			// staff and is toggled only when its stored spelling differs from the requested one.
			// resolveNotes is not called on this path.
			if(!bass.contains(noteToAdd) && !treble.contains(noteToAdd))
			{
				if(location == Constants.BASS)
				{
					bass.add(noteToAdd);
				}
				else if (location == Constants.TREBLE)
				{
					treble.add(noteToAdd);
				}
			}
			else if(bass.contains(noteToAdd))
			{
				int index = bass.indexOf(noteToAdd);
				Note temp = (Note)bass.get(index);
				if(!temp.getStdDes().equals(noteToAdd.getStdDes()))
				{
					temp.toggle();
				}
			}
			else if(treble.contains(noteToAdd))
			{
				int index = treble.indexOf(noteToAdd);
				Note temp = (Note)treble.get(index);
				if(!temp.getStdDes().equals(noteToAdd.getStdDes()))
				{
					temp.toggle();
				}
			}

			bass = sortNotes(bass);
			treble = sortNotes(treble);
		}
	}

	public void addNote(String newNote, char location)
	{
		Note noteToAdd;

		try
		{
			noteToAdd = new Note(newNote);
		}
		catch(Exception e)
		{
			throw new IllegalArgumentException(newNote);
		}

		if(noteToAdd.before(bassMin) || noteToAdd.after(trebleMax))
		{
			noteToAdd.toggle();
			if(noteToAdd.before(bassMin) || noteToAdd.after(trebleMax))
			{
				throw new IllegalArgumentException(newNote);
			}
		}

		if(validAdd(noteToAdd, location))
		{
			if(!bass.contains(noteToAdd) && !treble.contains(noteToAdd))
			{
				if(location == Constants.BASS)
				{
					bass.add(noteToAdd);
				}
				else if (location == Constants.TREBLE)
				{
					treble.add(noteToAdd);
				}
				else
				{
					throw new IllegalArgumentException(newNote);
				}
			}
			else if(bass.contains(noteToAdd) && location == Constants.BASS)
			{
				int index = bass.indexOf(noteToAdd);
				Note temp = (Note)bass.get(index);
				if(!temp.getStdDes().equals(noteToAdd.getStdDes()))
				{
					temp.toggle();
				}
			}
			else if(treble.contains(noteToAdd) && location == Constants.TREBLE)
			{
				int index = treble.indexOf(noteToAdd);
				Note temp = (Note)treble.get(index);
				if(!temp.getStdDes().equals(noteToAdd.getStdDes()))
				{
					temp.toggle();
				}
			}
			else if(bass.contains(noteToAdd) && location == Constants.TREBLE)
			{
				remove(noteToAdd);
				treble.add(noteToAdd);
			}
			else if(treble.contains(noteToAdd) && location == Constants.BASS)
			{
				remove(noteToAdd);
				bass.add(noteToAdd);
			}

			bass = sortNotes(bass);
			treble = sortNotes(treble);
		}
		else
		{
			// Unlike the divider overload, a note outside the chosen staff's range throws here.
			throw new IllegalArgumentException(newNote);
		}
	}

	public String removeNote(int noteToRemove)
	{
		// Matches through Note equality against a note built from the MIDI value; returns the
		// stored spelling, or " " if no such note is present.
		return remove(new Note(noteToRemove));
	}

	public String removeNote(String noteToRemove)
	{
		// Only the first character is upper-cased, so a lower-case letter still matches, but the
		// rest must equal the stored spelling exactly. An empty argument throws from substring.
		String stdDes = noteToRemove.substring(0, 1).toUpperCase();
		stdDes += noteToRemove.substring(1);

		for(int index = 0; index < bass.size(); index++)
		{
			Note point = (Note)bass.get(index);
			if(point.getStdDes().equals(stdDes))
			{
				return remove(point);
			}
		}
		for(int index = 0; index < treble.size(); index++)
		{
			Note point = (Note)treble.get(index);
			if(point.getStdDes().equals(stdDes))
			{
				return remove(point);
			}
		}

		// A single space means nothing was removed, as in remove.
		return " ";
	}

	public void flipPres(int note, String staffDivider)
	{
		// Adds the note if it is on neither staff, otherwise removes it from whichever staff holds
		// it.
		if(locate(note) == ' ')
		{
			try
			{
				addNote(note, staffDivider);
			}
			catch(Exception e)
			{
				throw new IllegalArgumentException(note + "");
			}
		}
		else
		{
			removeNote(note);
		}
	}

	public void flipPres(int note, char location)
	{
		// Adds the note when it is absent or on the other staff, where addNote moves it; removes
		// it only when it is already on the given staff.
		if(locate(note) != location)
		{
			try
			{
				addNote(note, location);
			}
			catch(Exception e)
			{
				throw new IllegalArgumentException(note + "");
			}
		}
		else
		{
			removeNote(note);
		}
	}

	public void flipPres(String note, String staffDivider)
	{
		// locate(String) matches the exact spelling, so another spelling of a stored note counts
		// as absent. It then goes to addNote, which re-spells the stored note instead of removing
		// it.
		if(locate(note) == ' ')
		{
			try
			{
				addNote(note, staffDivider);
			}
			catch(Exception e)
			{
				throw new IllegalArgumentException(note);
			}
		}
		else
		{
			removeNote(note);
		}
	}

	public void flipPres(String note, char location)
	{
		if(locate(note) != location)
		{
			try
			{
				addNote(note, location);
			}
			catch(Exception e)
			{
				throw new IllegalArgumentException(note);
			}
		}
		else
		{
			removeNote(note);
		}
	}

	public void clear()
	{
		// The title is reset too, so isCleared becomes true.
		title = new String();
		bass.clear();
		treble.clear();
	}

	public boolean isEmpty()
	{
		return     treble.isEmpty() && bass.isEmpty();
	}

	public boolean isCleared()
	{
		return isEmpty() && title.length() == 0;
	}

	public char locate(String note)
	{
		// Exact spelling match; bass is searched first and ' ' means not found.
		for(int index = 0; index < bass.size(); index++)
		{
			if(((Note)bass.get(index)).getStdDes().equals(note))
			{
				return Constants.BASS;
			}
		}
		for(int index = 0; index < treble.size(); index++)
		{
			if(((Note)treble.get(index)).getStdDes().equals(note))
			{
				return Constants.TREBLE;
			}
		}

		return ' ';
	}

	public char locate(int noteVal)
	{
		// Out-of-range values return ' ' instead of throwing, so resolveNotes and getNote can
		// probe neighbours past either end.
		if(validMIDI(noteVal))
		{
			Note tempNote = new Note(noteVal);
			if(bass.contains(tempNote))
			{
				return Constants.BASS;
			}
			if(treble.contains(tempNote))
			{
				return Constants.TREBLE;
			}
		}
		return ' ';
	}

	public boolean canTranspose(int numSemitones)
	{
		if(isEmpty())
		{
			return false;
		}

		// Every note must stay within the whole bassMin..trebleMax span; the separate staff limits
		// are not checked, and an empty chord returns false above.
		for(int index = 0; index < bass.size(); index++)
		{
			if(!((Note)bass.get(index)).canTranspose(numSemitones, bassMin, trebleMax))
			{
				return false;
			}
		}

		for(int index = 0; index < treble.size(); index++)
		{
			if(!((Note)treble.get(index)).canTranspose(numSemitones, bassMin, trebleMax))
			{
				return false;
			}
		}

		return true;
	}

	public void transpose(int numSemitones)
	{
		// The old lists are copied and both staffs rebuilt from empty, so a note can change staff
		// without meeting its own old entry.
		ArrayList oldBass = new ArrayList(bass);
		ArrayList oldTreble = new ArrayList(treble);

		bass = new ArrayList();
		treble = new ArrayList();

		for(int index = 0; index < oldBass.size(); index++)
		{
			// Copies are transposed, so the Note objects in the old lists stay unchanged.
			Note temp = new Note((Note)oldBass.get(index));
			temp.transpose(numSemitones, bassMin, trebleMax);

			// A bass note pushed above bassMax moves to treble; below, a treble note pushed under
			// trebleMin moves to bass.
			if(!temp.after(bassMax))
			{
				// addNote(String, char) throws if the note is outside its new staff's range, and
				// notes not yet re-added are then lost from the chord.
				addNote(temp.getStdDes(), Constants.BASS);
				// resolveNotes is called here because the String overload of addNote does not call
				// it.
				resolveNotes(temp, Constants.BASS);
			}
			else
			{
				addNote(temp.getStdDes(), Constants.TREBLE);
				resolveNotes(temp, Constants.TREBLE);
			}
		}

		for(int index = 0; index < oldTreble.size(); index++)
		{
			Note temp = new Note((Note)oldTreble.get(index));
			temp.transpose(numSemitones, bassMin, trebleMax);

			if(!temp.before(trebleMin))
			{
				addNote(temp.getStdDes(), Constants.TREBLE);
				resolveNotes(temp, Constants.TREBLE);
			}
			else
			{
				addNote(temp.getStdDes(), Constants.BASS);
				resolveNotes(temp, Constants.BASS);
			}
		}
	}

	public void play()
	{
		// The player reads the chord's MIDI values only once its thread runs, so edits made before
		// then are heard.
		ChordPlayer newPlay = new ChordPlayer(this);

		playThread = new Thread(newPlay);
		playThread.start();

	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String[] getBassStdDes()
	{
		String[] result = new String[bass.size()];

		for(int index = 0; index < bass.size(); index++)
		{
			result[index] = ((Note)bass.get(index)).getStdDes();
		}

		return result;
	}

	public int[] getBassMIDI()
	{
		int[] result = new int[bass.size()];

		for(int index = 0; index < bass.size(); index++)
		{
			result[index] = ((Note)bass.get(index)).getMIDI();
		}

		return result;
	}

	public String[] getTrebleStdDes()
	{
		String[] result = new String[treble.size()];

		for(int index = 0; index < treble.size(); index++)
		{
			result[index] = ((Note)treble.get(index)).getStdDes();
		}

		return result;
	}

	public int[] getTrebleMIDI()
	{
		int result[] = new int[treble.size()];

		for(int index = 0; index < treble.size(); index++)
		{
			result[index] = ((Note)treble.get(index)).getMIDI();
		}

		return result;
	}

	public int sameLine(String line, char location)
	{
		// Builds the flat, natural and sharp spellings on the note's letter and octave, and sets
		// bit 1, 2 or 4 for each one found on the given staff. Example: flat and sharp both
		// present gives 1 | 4 = 5; none present gives 0.
		int result = 0;
		Note tempNote;

		try
		{
			tempNote = new Note(line);
		}
		catch(Exception e)
		{
			throw new IllegalArgumentException(line);
		}

		String newStdDes = "";

		newStdDes += tempNote.getLetter();
		newStdDes += Constants.FLAT;
		newStdDes += tempNote.getOctave();

		if(locate(newStdDes) == location)
		{
			result |= 1;
		}

		newStdDes = "";
		newStdDes += tempNote.getLetter();
		newStdDes += tempNote.getOctave();

		if(locate(newStdDes) == location)
		{
			result |= 2;
		}

		newStdDes = "";
		newStdDes += tempNote.getLetter();
		newStdDes += Constants.SHARP;
		newStdDes += tempNote.getOctave();

		if(locate(newStdDes) == location)
		{
			result |= 4;
		}

		return result;
	}

	public String getTitle()
	{
		return title;
	}

	public String getBassMin()
	{
		return bassMin.getTone();
	}

	public String getBassMax()
	{
		return bassMax.getTone();
	}

	public String getTrebleMin()
	{
		return trebleMin.getTone();
	}

	public String getTrebleMax()
	{
		return trebleMax.getTone();
	}

	/////////////////////
	// Private Methods
	////////////////////

	private void create()
	{
		bass = new ArrayList();
		bassMin = new Note(Constants.BASS_MIN);
		bassMax = new Note(Constants.BASS_MAX);

		treble = new ArrayList();
		trebleMin = new Note(Constants.TREBLE_MIN);
		trebleMax = new Note(Constants.TREBLE_MAX);

		// The title starts empty rather than null, so isCleared and the copy constructor can read
		// it.
		title = new String();
	}

	private void create(String minInBass, String maxInBass, String minInTreble, String maxInTreble)
	{
		bass = new ArrayList();
		bassMin = new Note(minInBass);
		bassMax = new Note(maxInBass);

		treble = new ArrayList();
		trebleMin = new Note(minInTreble);
		trebleMax = new Note(maxInTreble);

		title = new String();
	}

	private boolean validAdd(Note newNote, char location)
	{
		if(location == Constants.BASS)
		{
			// Bounds are inclusive at both ends; any location other than the two staff constants
			// is invalid.
			return !newNote.before(bassMin) && !newNote.after(bassMax);
		}
		else if(location == Constants.TREBLE)
		{
			return !newNote.before(trebleMin) && !newNote.after(trebleMax);
		}

		return false;
	}

	private ArrayList parseNotes(String notes)
	{
		// The trailing space makes every token, the last included, end at a space. Consecutive
		// spaces give empty tokens. Example: "A B" with two spaces yields "A", "", "B", and an
		// empty input yields one empty token.
		notes = notes.trim();
		notes += " ";

		ArrayList result = new ArrayList();
		int index = 0;

		while(notes.length() != 0)
		{
			int temp = notes.indexOf(' ');
			result.add(index, notes.substring(0, temp));
			index++;
			notes = notes.substring(temp + 1);
		}

		return result;
	}

	private void addWithBar(ArrayList tokens)
	{
		// Tokens before the single "|" go to bass and those after go to treble. A second "|"
		// throws after the earlier tokens have already been added.
		char location = Constants.BASS;
		boolean hit = false;

		for(int index = 0; index < tokens.size(); index++)
		{
			if(((String)tokens.get(index)).equals("|"))
			{
				if(!hit)
				{
					location = Constants.TREBLE;
					hit = true;
				}
				else
				{
					throw new IllegalArgumentException("Only one '|' allowed");
				}
			}
			else
			{
				addNote((String)tokens.get(index), location);
			}
		}
	}

	private char determineStaff(Note newNote, String staffDivider)
	{
		Note divider;

		try
		{
			divider = new Note(staffDivider);
		}
		catch(Exception e)
		{
			throw new IllegalArgumentException(staffDivider);
		}

		// Notes strictly below the divider go to bass; a note equal to the divider goes to treble.
		// The divider is parsed again on every call.
		if(newNote.before(divider))
		{
			return Constants.BASS;
		}
		else
		{
			return Constants.TREBLE;
		}
	}

	private int[] intSort(int[] input)
	{
		// Merge sort. Arrays of length 0 to 2 are handled directly, and the length-2 case swaps in
		// place, so a caller's two-element array is reordered.
		if(input.length == 1 || input.length == 0)
		{
			return input;
		}
		else if(input.length == 2)
		{
			if(input[0] > input[1])
			{
				int temp = input[0];
				input[0] = input[1];
				input[1] = temp;
			}

			return input;
		}
		else
		{
			int mid = input.length / 2;
			int size = input.length;

			int[] left = new int[mid];
			int[] right = new int[size - mid];

			for(int index = 0; index < mid; index++)
			{
				left[index] = input[index];
			}

			for(int index = mid; index < size; index++)
			{
				right[index - mid] = input[index];
			}

			return intMerge(intSort(left), intSort(right));
		}
	}

	private int[] intMerge(int[] left, int[] right)
	{
		int result[] = new int[left.length + right.length];
		int leftIndex = 0;
		int rightIndex = 0;
		int resultIndex = 0;

		while(leftIndex < left.length && rightIndex < right.length)
		{
			// On ties the right element is taken first and both copies are kept; addNote later
			// ignores the repeat.
			if(left[leftIndex] < right[rightIndex])
			{
				result[resultIndex] = left[leftIndex];
				resultIndex++;
				leftIndex++;
			}
			else
			{
				result[resultIndex] = right[rightIndex];
				resultIndex++;
				rightIndex++;
			}
		}

		// Only one side can have elements left once the loop ends.
		if (leftIndex < left.length)
		{
			for(; leftIndex < left.length; leftIndex++)
			{
				result[resultIndex] = left[leftIndex];
				resultIndex++;
			}
		}
		else if(rightIndex < right.length)
		{
			for(; rightIndex < right.length; rightIndex++)
			{
				result[resultIndex] = right[rightIndex];
				resultIndex++;
			}
		}
		return result;
	}

	private ArrayList sortNotes(ArrayList notes)
	{
		// Lists of size 0 to 2 are sorted in place and returned; larger ones come back as a new
		// ArrayList, which is why callers reassign the result.
		if(notes.size() == 1 || notes.size() == 0)
		{
			return notes;
		}
		else if(notes.size() == 2)
		{
			Note first = (Note)notes.get(0);
			if(first.after((Note)notes.get(1)))
			{
				// The swap stores a copy of the first note, so that position afterwards holds a
				// new Note object rather than the original.
				Note temp = new Note(first);
				notes.set(0, notes.get(1));
				notes.set(1, temp);
			}

			return notes;
		}
		else
		{
			int midpoint = notes.size() / 2;
			int size = notes.size();

			ArrayList left = new ArrayList();
			ArrayList right = new ArrayList();

			for(int index = 0; index < midpoint; index++)
			{
				left.add(notes.get(index));
			}

			for(int index = midpoint; index < size; index++)
			{
				right.add(notes.get(index));
			}

			return merge(sortNotes(left), sortNotes(right));
		}
	}

	private ArrayList merge(ArrayList left, ArrayList right)
	{
		ArrayList result = new ArrayList();
		int leftIndex = 0;
		int rightIndex = 0;
		int resultIndex = 0;

		while(leftIndex < left.size() && rightIndex < right.size())
		{
			// Notes that are not before each other are taken from the right first.
			if(((Note)left.get(leftIndex)).before((Note)right.get(rightIndex)))
			{
				result.add(resultIndex, left.get(leftIndex));
				resultIndex++;
				leftIndex++;
			}
			else
			{
				result.add(resultIndex, right.get(rightIndex));
				resultIndex++;
				rightIndex++;
			}
		}

		if (leftIndex < left.size())
		{
			for(; leftIndex < left.size(); leftIndex++)
			{
				result.add(resultIndex, left.get(leftIndex));
				resultIndex++;
			}
		}
		else if(rightIndex < right.size())
		{
			for(; rightIndex < right.size(); rightIndex++)
			{
				result.add(resultIndex, right.get(rightIndex));
				resultIndex++;
			}
		}
		return result;
	}

	private void resolveNotes(Note newNote, char location)
	{
		// Decides whether the new accidental should switch spelling, using a toggled copy so the
		// stored note is untouched until a decision is made.
		Note reverse = new Note(newNote);
		reverse.toggle();

		// No change if the other spelling falls outside the outer range or the new note has no
		// modifier.
		if(reverse.before(bassMin) || reverse.after(trebleMax) || newNote.getMod() == ' ')
		{
			return;
		}
		else if(reverse.getMod() == ' ')
		{
			if(location == Constants.BASS)
			{
				// indexOf finds the stored note through Note equality; after sorting it may be a
				// different object from newNote.
				int tempIndex = bass.indexOf(newNote);
				Note temp = (Note)bass.get(tempIndex);
				temp.toggle();
			}
			else if(location == Constants.TREBLE)
			{
				int tempIndex = treble.indexOf(newNote);
				Note temp = (Note)treble.get(tempIndex);
				temp.toggle();
			}
		}
		else
		{
			// Both spellings carry modifiers. Example: a flat at 61 checks 62 and 63; if either is
			// on this staff with the same letter, it checks 60 and 59, and only if both are free
			// there is the note toggled.
			int possDupe1 = -1;
			int possDupe2 = -1;

			int possDupe3 = -1;
			int possDupe4 = -1;

			if(newNote.getMod() == Constants.FLAT)
			{
				possDupe1 = newNote.getMIDI() + 1;
				possDupe2 = newNote.getMIDI() + 2;
			}
			else if (newNote.getMod() == Constants.SHARP)
			{
				possDupe1 = newNote.getMIDI() - 1;
				possDupe2 = newNote.getMIDI() - 2;
			}

			if(locate(possDupe1) == location || locate(possDupe2) == location)
			{
				char lett1 = ' ';
				char lett2 = ' ';

				if(locate(possDupe1) == location)
				{
					lett1 = getNote(possDupe1).getLetter();
				}

				if(locate(possDupe2) == location)
				{
					lett2 = getNote(possDupe2).getLetter();
				}

				if(lett1 == newNote.getLetter() || lett2 == newNote.getLetter())
				{
					if(newNote.getMod() == Constants.FLAT)
					{
						possDupe3 = newNote.getMIDI() - 1;
						possDupe4 = newNote.getMIDI() - 2;
					}
					else if (newNote.getMod() == Constants.SHARP)
					{
						possDupe3 = newNote.getMIDI() + 1;
						possDupe4 = newNote.getMIDI() + 2;
					}

					if(locate(possDupe3) != location && locate(possDupe4) != location)
					{
						if(location == Constants.BASS)
						{
							int tempIndex = bass.indexOf(newNote);
							Note temp = (Note)bass.get(tempIndex);
							temp.toggle();
						}
						else if(location == Constants.TREBLE)
						{
							int tempIndex = treble.indexOf(newNote);
							Note temp = (Note)treble.get(tempIndex);
							temp.toggle();
						}
					}
				}
			}
		}
	}

	private Note getNote(int noteVal)
	{
		// locate returns ' ' for out-of-range values, so calling it before the range check does
		// not throw.
		char result = locate(noteVal);

		if(!validMIDI(noteVal))
		{
			throw new IllegalArgumentException(noteVal + "");
		}
		else if(result == ' ')
		{
			throw new IllegalArgumentException("Note not in chord.");
		}
		else if(result == Constants.BASS)
		{
			int index = bass.indexOf(new Note(noteVal));
			return (Note)bass.get(index);
		}
		else if(result == Constants.TREBLE)
		{
			int index = treble.indexOf(new Note(noteVal));
			return (Note)treble.get(index);
		}

		throw new IllegalArgumentException("Locate must be broken");
	}

	private boolean validMIDI(int candidate)
	{
		if(candidate >= Constants.MIDI_MIN && candidate <= Constants.MIDI_MAX)
		{
			return true;
		}

		return false;
	}

	private String remove(Note toRemove)
	{
		// Bass is checked first. Returns the stored spelling, which may differ from the
		// argument's, or " " when the note is on neither staff.
		if(bass.contains(toRemove))
		{
			int indexToRemove = bass.indexOf(toRemove);
			Note removed = (Note)bass.remove(indexToRemove);

			return removed.getStdDes();
		}
		else if (treble.contains(toRemove))
		{
			int indexToRemove = treble.indexOf(toRemove);
			Note removed = (Note)treble.remove(indexToRemove);

			return removed.getStdDes();
		}

		return " ";

	}
}
