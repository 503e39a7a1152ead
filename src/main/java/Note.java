/**
 * A pitch held both as a MIDI number and as a spelling (tone and octave). Enharmonic spellings
 * share a MIDI value: C#4 and Db4 are both 61.
 */
public class Note
{
	private int midiValue;
	private String tone;
	private int octave;
	
	private int midiMin = Constants.MIDI_MIN; 
	private int midiMax = Constants.MIDI_MAX;

	//the note letter is stored uppercase
	//the modifier is case sensitive: sharp # or flat b

	public Note(int midi)
	{
		if (midi<midiMin||midi>midiMax)
		{
			throw new IllegalArgumentException("Note out of bounds");
		}
		midiValue = midi;
		setStdDes();
	}
	public Note(String stdDes)
	{
		// Only the letter is upper-cased and the modifier is read from the original text, so "eb3"
		// parses as Eb3 while "EB3" fails. An empty string or a bare letter throws
		// StringIndexOutOfBoundsException.
		char letter = stdDes.toUpperCase().charAt(0);	
		if (letter<'A' || letter>'G')
		{
			throw new IllegalArgumentException("Improperly formed Note: Invalid Note letter");
		}
		String numString = stdDes.substring(1);
		if (numString.charAt(0)==Constants.FLAT || numString.charAt(0)==Constants.SHARP)
		{
			tone = "" + letter + numString.charAt(0); 	//"" at beginning is to force a String rather than char
			numString = numString.substring(1);
		}
		else
		{
			tone = "" + letter;							//"" at beginning is to force a String rather than char
		}
		try
		{
			octave = Integer.parseInt(numString);
		}
		catch (Exception e)
		{
			throw new IllegalArgumentException("Improperly formed Note: Non-numerical octave");
		}
		if (octave<-1 || octave>9)
		{
			throw new IllegalArgumentException("Improperly formed Note: Octave out of range");
		}
		// A valid octave can still leave the MIDI range. G#9 is 12*10+8 = 128 and Cb-1 is -1, so
		// the value is checked again. Example: "Eb3" gives 12*4+3 = 51.
		setMIDI();
		if (midiValue<midiMin||midiValue>midiMax)
		{
			throw new IllegalArgumentException("Improperly formed Note: Note out of range.");
		}
	}
	public Note(Note note)
	{
		//the other note is already valid, so copy its fields
		//rather than going through setStdDes
		midiValue = note.midiValue;
		tone = note.tone;
		octave = note.octave;
	}

	/**
	 * Compares pitch only, so B#3 and C4 (both 60) are equal.
	 */
	public boolean equals(Object o)
	{
		//notes are equal when they sound the same pitch
		return ((Note) o).midiValue==midiValue;
	}
	/**
	 * Orders by written position, not pitch. B#3 is before C4 though both sound 60, and Cb4 is
	 * after B3 though both are 59.
	 */
	public boolean before(Note other)
	{
		//compare octave, then letter, then modifier (flat, natural, sharp)
		if (octave<other.octave)
		{
			return true;
		}
		if (octave>other.octave)
		{
			return false;
		}
		char thisLetter = getLetter();
		char otherLetter = other.getLetter();
	
		// C to G keep their codes and A and B move past G, giving the order C D E F G A B within
		// an octave.
		if (thisLetter == 'A' || thisLetter == 'B') //ugly but makes wrap around act naturally
		{
			thisLetter += 7;
		}
		
		if (otherLetter == 'A' || otherLetter == 'B')
		{
			otherLetter += 7;
		}
	
		if (thisLetter<otherLetter)
		{
			return true;
		}
		if (thisLetter>otherLetter)
		{
			return false;
		}
		char thisMod = getMod();
		char otherMod = other.getMod();

		// Identical spellings give false here and in after, so neither before nor after holds.
		if (thisMod==otherMod)
		{
			return false;
		}
		if (thisMod==Constants.FLAT)
		{
			return true;
		}
		if (thisMod==' ')
		{
			if (otherMod==Constants.FLAT)
			{
				return false;
			}
			if (otherMod==Constants.SHARP)
			{
				return true;
			}
		}
		else	//thisMod must be #
		{
			return false;
		}
		return false;
	}
	public boolean after(Note other)
	{
		//mirror of before: octave, then letter, then modifier
		if (octave>other.octave)
		{
			return true;
		}
		if (octave<other.octave)
		{
			return false;
		}
		char thisLetter = getLetter();
		char otherLetter = other.getLetter();
	
		if (thisLetter == 'A' || thisLetter == 'B') //move A and B after G so the order follows the octave
		{
			thisLetter += 7;
		}
		
		if (otherLetter == 'A' || otherLetter == 'B')
		{
			otherLetter += 7;
		}
	
		if (thisLetter>otherLetter) 
		{
			return true;
		}
		if (thisLetter<otherLetter)
		{
			return false;
		}
		char thisMod = getMod();
		char otherMod = other.getMod();

		if (thisMod==otherMod)
		{
			return false;
		}
		if (thisMod==Constants.FLAT)
		{
			return false;
		}
		if (thisMod==' ')
		{
			if (otherMod==Constants.FLAT)
			{
				return true;
			}
			if (otherMod==Constants.SHARP)
			{
				return false;
			}
		}
		else	//thisMod must be #
		{
			return true;
		}
		return false;
	}

	/**
	 * The MIDI value never changes, and a second toggle restores the first spelling. D, G and A
	 * have no second spelling here and stay as they are.
	 */
	public void toggle()
	{
		//switch to the enharmonic spelling of the same pitch, adjusting the octave
		//when the spelling crosses between B and C

		if (tone.equals("Cb"))
		{
			tone = "B";
			octave--;
		}
		else if (tone.equals("C"))
		{

			if (octave != -1) //B#-2 would be below the lowest octave
			{
				tone = "B#";
				octave--;			
			}				
		}
		else if (tone.equals("C#"))
		{
			tone = "Db";
		}
		else if (tone.equals("Db"))
		{
			tone = "C#";
		}
		else if (tone.equals("D"))
		{
			//invariant don't toggle
		}
		else if (tone.equals("D#"))
		{
			tone = "Eb";
		}
		else if (tone.equals("Eb"))
		{
			tone = "D#";
		}		
		else if (tone.equals("E"))
		{
			tone = "Fb";
		}
		else if (tone.equals("E#"))
		{
			tone = "F";							
		}		
		else if (tone.equals("Fb"))
		{
			tone = "E";
		}
		else if (tone.equals("F"))
		{
		 	tone = "E#";
		}
		else if (tone.equals("F#"))
		{
		 	tone = "Gb";				
		}			
		else if (tone.equals("Gb"))
		{
			tone = "F#";
		}
		else if (tone.equals("G"))
		{
			//invariant don't toggle
		}		
		else if (tone.equals("G#"))
		{
		 	tone = "Ab";
		}
		else if (tone.equals("Ab"))
		{
		 	tone = "G#";							
		}
		else if (tone.equals("A"))
		{
			//invariant don't toggle
		}
		else if (tone.equals("A#"))
		{
		 	tone = "Bb";
		}
		else if (tone.equals("Bb"))
		{
		 	tone = "A#";				
		}
		else if (tone.equals("B"))
		{
			tone = "Cb";
			octave++;
		}
		else if (tone.equals("B#"))
		{
		 	tone = "C";
		 	octave++;
		}
	}	
	/**
	 * sharps is a semitone count and may be negative. The result is first spelled with sharps as
	 * setStdDes does, and its enharmonic is tried if that spelling falls outside the range. This
	 * note is not changed. With a minimum of Cb1, MIDI 23 spells B0, which comes before it, but
	 * toggled to Cb1 it fits.
	 */
	public boolean canTranspose(int sharps, Note minimumOfRange, Note maximumOfRange)
	{
		//step 1 test if transpose in range
		if (((midiValue + sharps)<midiMin) || ((midiValue+sharps)>midiMax) )
			return false;

		else		//step 2 test transposed note before minimum range or after maximum range
		{
			Note test = new Note (midiValue+sharps);
			if (!(test.before(minimumOfRange) || test.after(maximumOfRange))) 
				return true;
			test.toggle();			//if before or after minimum range or maximum range toggle the test note
			if (!(test.before(minimumOfRange)||test.after(maximumOfRange)))
				return true;

		}
		return false;
	}
	/**
	 * Only the MIDI range throws. A result outside the given range is toggled once and kept even
	 * if still outside, so check canTranspose first. Any earlier flat spelling is replaced.
	 */
	public void transpose(int sharps, Note minimumOfRange, Note maximumOfRange)
	{
		if ((midiValue + sharps)<midiMin || (midiValue+sharps)>midiMax)
		{
			throw new IllegalArgumentException("Note out of bounds");
		}
		midiValue += sharps;
		setStdDes();
		if (before(minimumOfRange)||after(maximumOfRange))
			toggle();	
	}

	public String getStdDes()
	{
		return "" + tone + octave;
	}
	public String getTone()
	{
		return tone;
	}
	public char getLetter()
	{
		return tone.charAt(0);
	}
	public char getMod()
	{
		if (tone.length()==2)
			return tone.charAt(1);
		return ' ';
	}
	public int getOctave()
	{
		return octave;
	}
	public int getMIDI()
	{
		return midiValue;
	}
	private void setMIDI()
	{
		// Twelve semitones per octave starting at octave -1, so C4 = 12*5 = 60.
		int midi = 12*(octave + 1);
		int semitone = -1;
		if (tone.equals("B#")||tone.equals("C"))
		{
			semitone = 0;
			if (tone.equals("B#"))
				midi +=12;							//B# sounds as C of the octave above
		}
		else if (tone.equals("C#")||tone.equals("Db"))
		{
			semitone = 1;
		}
		else if (tone.equals("D"))
		{
			semitone = 2;
		}
		else if (tone.equals("D#")||tone.equals("Eb"))
		{
			semitone = 3;
		}		
		else if (tone.equals("E")||tone.equals("Fb"))
		{
			semitone = 4;
		}
		else if (tone.equals("E#")||tone.equals("F"))
		{
			semitone = 5;							
		}		
		else if (tone.equals("F#")||tone.equals("Gb"))
		{
			semitone = 6;
		}
		else if (tone.equals("G"))
		{
			semitone = 7;
		}		
		else if (tone.equals("G#")||tone.equals("Ab"))
		{
			semitone = 8;
		}
		else if (tone.equals("A"))
		{
			semitone = 9;
		}
		else if (tone.equals("A#")||tone.equals("Bb"))
		{
			semitone = 10;
		}
		else if (tone.equals("B")||tone.equals("Cb"))
		{
			semitone = 11;
			if (tone.equals("Cb"))
				midi -= 12;							//Cb sounds as B of the octave below
		}
		midiValue = midi+semitone;
	}
	private void setStdDes()
	{
		// Always spells with naturals or sharps: 61 gives 61/12-1 = 4 and 61%12 = 1, so C#4.
		octave = (midiValue/12) - 1;
		switch(midiValue%12)
		{
			case 0: 
				tone = "C";
				break;
			case 1: 
			 	tone = "C#";
				break;				
			case 2: 
				tone = "D";
				break;
			case 3: 
			 	tone = "D#";
				break;		
			case 4: 
			 	tone = "E";
				break;	
			case 5:
			 	tone = "F";
				break;	
			case 6:
			 	tone = "F#";
				break;	
			case 7: 
				tone = "G";
				break;
			case 8: 
				tone = "G#";
				break;
			case 9: 
				tone = "A";
				break;
			case 10:
			 	tone = "A#";
				break;
			case 11: 
				tone = "B";
				break;
		}
	}
}
