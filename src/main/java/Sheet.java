import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StreamTokenizer;

/**
 *  This class provides a list of related chords and support services like:
 *  undelete, save/load, etc.
 */
public class Sheet
  {
  //Fields
  private String title;              //title of chord sheet
  private ChordSet chordList;        //list of chords in sheet
  private UndelBuffer undel;         //used to hold deleted chords
  private String breakpoint;         //breakpoint note for bass/treble split

  //Static Fields for the program
  private static final String TITLE_KEY = "TITLE";
  private static final String BREAK_KEY = "BREAKPOINT";
  private static final String CHORD_KEY = "CHORDS";
  private static final char KEYWORD_MARK = ':';
  private static final char BEGIN_CHORD = '(';
  private static final char END_CHORD = ')';

  private static final char FIRST_WHITE_CHAR = 0x0;
  private static final char LAST_WHITE_CHAR = 0x20;
  private static final char FIRST_WORD_CHAR = 0x21;
  private static final char LAST_WORD_CHAR = 0xFF;

  private static final int KEYWORD_SEARCH = 0;
  private static final int GET_TITLE = 1;
  private static final int GET_BREAKPOINT = 2;
  private static final int GET_CHORDS = 3;

  private static final String DEFAULT_TITLE = "Untitled Sheet";
  private static final String DEFAULT_BREAKPOINT = "B3";

  private static final String BREAKPOINT_ERROR = 
    "File contains improper breakpoint.";
  private static final String CHORD_ERROR =
    "Errors were encountered in chord(s):";

  private static final String NO_CHORDS_ERROR =
    "No chords found in file.";

  /**
   * Default constructor (ideally useless if all methods below are used)
   */
  public Sheet()
    {
    title = DEFAULT_TITLE;
    chordList = new ChordSet();
    undel = new UndelBuffer();
    breakpoint = DEFAULT_BREAKPOINT;
    }

  /**
   * Use this constructor if special values are desired for title or breakpoint
   * @param title title of sheet
   * @param breakpoint breakpoint of sheet
   */
  public Sheet( String title, String breakpoint )
    {
    // This breakpoint is stored without checkBreakpoint, unlike setBreakpoint.
    this.title = title;
    chordList = new ChordSet();
    undel = new UndelBuffer();
    this.breakpoint = breakpoint;
    }


  /** Reinitialize all fields except title and breakpoint to default or empty 
   * values. 
   */
  public void clearAll()
    {
    // The undo history is cleared along with the chords, so nothing deleted before clearAll can be
    // undeleted.
    chordList = new ChordSet();
    undel = new UndelBuffer();
    }

  /**
   * Inserts the parameter chord at location index in the sheet.  
   * Chord's currently at index and beyond are shifted toward the end.
   * @param index location of new chord in sheet.
   * @param chord chord to be inserted.  
   */
  public void insert( int index, Chord chord )
      {
      chordList.insert(index, chord);
      }

  /**
   * Deletes a chord at the specified index.  The deleted chord may be undeleted
   * later.  Code for this method should utilize the ChordSet delete() method
   * and inform the undelete buffer that the delete() has occurred so that
   * undelete() can perform the correct reinsertion
   * @param index index of chord to be deleted.
   */
  public void delete( int index )
    {
    //Throw away element deleted from ChordSet, but push a UndelEvent for it
    Chord chord = chordList.delete(index);
    // The anchor is the chord now just before the removed slot, not an index, so undelete can
    // reinsert after it even if later edits shift indices.
    Chord preceding = chordList.get(index-1);
    // Each delete pushes one event, so repeated deletes are undone newest first.
    undel.add(new UndelEvent(preceding, chord));
    }

  /**
   * Used to determine whether an undeletion is possible.
   * @return true if an undeletable chord is in buffer, otherwise false
   */
  public boolean canUndelete()
    {
    return !undel.isEmpty();
    }

  /**
   * Undeletes the last deleted chord that has not yet been reinserted in the
   * chord list.  ChordSet and UndelBuffer objects must be used.
   * You can test the return value to 
   * see if the method is successful in reinserting a chord or if there is 
   * nothing to undelete.  
   * @return index of reinserted chord when undelete is successful, -1 for 
   * unsuccessful
   */
  public int undelete()
    {
    //Undelete means to insert the most recent UndelEvent in the chord list
    if(undel.isEmpty())
      {
      return -1;
      }
    // Only the most recent event is taken; earlier deletions stay queued for later calls.
    UndelEvent event = undel.pop();
    Chord position = event.getPosition();
    Chord data = event.getData();

    // The index returned here is whatever insertAfter reports for the anchor chord.
    return chordList.insertAfter(position, data);
    }


  /**
   * Inserts a specified Chord at the specified location.  
   * All subsequent chords are shifted to accomodate the new Chord.
   * Return the Chord that was previously at that location (if there is one).
   * If no Chord was previously at that location then return null.
   * @param index index of location to paste at.  If index > length of set,
   * paste at end of set.
   * @param chord Chord to be pasted into chord sheet
   * @return Chord at index location, or null if location was empty
   */
  public Chord paste( int index, Chord chord )
    {
    return chordList.paste(index,chord);
    }

  //Class properties and get/set methods
  /**
   * Sets the title of the chord sheet
   * @param title title to set to sheet to.
   */
  public void setTitle( String title )
    {
    this.title = title;
    } 

  /**
   * Return the title of the chord sheet.
   * @return title of chord sheet. 
   */
  public String getTitle()
    {
    return title;
    }

  /**
   * Sets the breakpoint of the score.
   * @param noteName note name of breakpoint.
   */
  public void setBreakpoint( String noteName )
    {
	// Validation runs before assignment, so an invalid name throws and leaves the old breakpoint
	// in place.
	checkBreakpoint(noteName);
    this.breakpoint = noteName;
    }

  /**
   * Method to confirm that the breakpoint represents a valid note within
   * the playable range.
   */ 
  public void checkBreakpoint( String noteName )
  {
	int midi;
	// Any failure building the Note becomes an IllegalArgumentException, so callers only need to
	// handle that type.
	try {
		midi = new Note(noteName).getMIDI();
	}
	catch (Exception e) {
		throw new IllegalArgumentException("Breakpoint not a valid Note");
	}
	
	int lowerBound=new Note(Constants.TREBLE_MIN).getMIDI();
	// The upper bound is one MIDI step above A#4 and both tests are inclusive, so that next note
	// is accepted too.
	int upperBound=new Note(Constants.BASS_MAX).getMIDI()+1;
	
	if ((midi >= lowerBound) && (midi <= upperBound)) {
		return;
	}
	else {
		throw new IllegalArgumentException("Breakpoint out of range");
	}
	
    
  }

  /**
   * Return the breakpoint of the chord sheet.
   * @return Note name of breakpoint. 
   */
  public String getBreakpoint()
    {
    return breakpoint;
    }
 
  //Other useful methods
  /**
   * Used to determine the number of Chord objects currently in chord sheet.
   * The value returned is the index + 1 for the largest non-null Chord index.
   * The value will be zero for an unused ChordSheet object (one with no saved
   * data).
   * @return number of Chords in chord sheet (as described above).
   */
  public int getLength()
    {
    return chordList.getLength();
    }

  /**
   * Returns the chord at specified index of sheet.  If not chord exists at
   * this location, the returned value is null.
   * @param index location in sheet
   * @return Chord at index, or null if no chord is at this location.
   */
  public Chord get( int index )
    {
    return chordList.get(index);
    }


//----------------------------------------------------------------------------
//Provide the load and save functions for persistent storage 

/**
 * Loads a chord sheet from file.
 * @param filename name of file to read from
 */
public void load( String filename ) throws IOException
  {
  // open input file
  File file = new File(filename);
  FileReader reader = new FileReader(file);
  // initialize loading fields to default values
  String loadedTitle = DEFAULT_TITLE;
  ChordSet chords = new ChordSet();
  UndelBuffer undel = new UndelBuffer();
  String loadedBreakpoint = DEFAULT_BREAKPOINT;
 
  //Setup some flags/counters:
  StreamTokenizer tokenizer = new StreamTokenizer(reader);
  setParseMode(tokenizer, KEYWORD_SEARCH);
  boolean done = false;
  int chordcount = 0;
  boolean exception = false;
  String badBreakpoint = "";
  String exstr = "";
  
  tokenizer.nextToken();
  // sval is null for non-word tokens such as ':', hence the null checks before each keyword
  // compare.
  String token = tokenizer.sval;


  // read keywords for valid fields.
  while((done == false) && (tokenizer.ttype != StreamTokenizer.TT_EOF))
  {
  	//Tokenize the strings
  	
  	if (token != null && token.equals(TITLE_KEY)) {
  		tokenizer.nextToken();
  		
  		// A keyword counts only when followed by ':'; otherwise the token is pushed back and
  		// examined again as a possible keyword.
  		if (tokenizer.ttype == KEYWORD_MARK) {
  			String read = "";
  			
  			// End of line is significant here, so the title ends at the line break and its words
  			// are rejoined with single spaces: "TITLE:  My   Song" loads as "My Song".
  			setParseMode(tokenizer, GET_TITLE);
  			tokenizer.nextToken();
  			String base = tokenizer.sval;
  			
  			if (tokenizer.ttype != tokenizer.TT_EOL) {
  				read = base;
  				tokenizer.nextToken();
  				base = tokenizer.sval;
  			}
  			else {
  				read = "";
  			}
  			
  			while((tokenizer.ttype != tokenizer.TT_EOL) && (tokenizer.ttype != tokenizer.TT_EOF)) {
  				read = read+" "+base;
  				tokenizer.nextToken();
  				base = tokenizer.sval;
  			}
  			
  			setParseMode(tokenizer, KEYWORD_SEARCH);
  			loadedTitle=read;
  		}
  		else {
  			tokenizer.pushBack();
  		}
  	}
  	else if (token != null && token.equals(BREAK_KEY)) {
  		
  		tokenizer.nextToken();
  		
  		if (tokenizer.ttype == KEYWORD_MARK) {
  			// Only note letters, digits, 'b' and '#' form words here; a bad or out-of-range value
  			// falls back to the default and only records a message.
  			setParseMode(tokenizer, GET_BREAKPOINT);
  			tokenizer.nextToken();
  			try {
  				checkBreakpoint(tokenizer.sval);
  				loadedBreakpoint=tokenizer.sval;
  			}
  			catch (IllegalArgumentException IAE) {
  			loadedBreakpoint=DEFAULT_BREAKPOINT;
  			badBreakpoint = BREAKPOINT_ERROR+"\n";
  			}
  			setParseMode(tokenizer, KEYWORD_SEARCH);
  		}
  		else {
  			tokenizer.pushBack();
  		}
  	}
  	else if (token != null && token.equals(CHORD_KEY)) {
  		tokenizer.nextToken();
  		
  		if (tokenizer.ttype == KEYWORD_MARK) {
  			setParseMode(tokenizer, GET_CHORDS);
  			// Setting done ends the keyword loop; the nextToken at the loop bottom already reads
  			// in chord mode.
  			done = true;
  		}
  		else {
  			tokenizer.pushBack();
  		}
  	}
	  	
    tokenizer.nextToken();
    token = tokenizer.sval;
  }

  // For each chord: read title and each class, and try to add the notes
  // to a Chord object.  Chords whose notes throw an exception are still
  // inserted, and their numbers are collected for the error message.

  String tstr = "";
  String strs = "";
  Chord chord = new Chord();

  while(tokenizer.ttype != tokenizer.TT_EOF)
  {
  	// A chord's title is every word before '(' joined by spaces: "C major ( C3 G3 | E4 )" gives
  	// title "C major" and notes " C3 G3 | E4".
  	while((tokenizer.ttype != BEGIN_CHORD) && (tokenizer.ttype != tokenizer.TT_EOF)) 
    {
  		tstr = tstr+token+" ";
  		tokenizer.nextToken();
  		token = tokenizer.sval;
    }
  	
  	tstr = tstr.trim();
  	
  	tokenizer.nextToken();
  	token = tokenizer.sval;

  	while((tokenizer.ttype != END_CHORD) && (tokenizer.ttype != tokenizer.TT_EOF))
  	{
  		
  		if (tokenizer.ttype == Constants.CLEF_DIVIDER) {
  			strs = strs+" |";
  		}
  		else {
  			strs = strs +" "+token;
  		}
  		
  		tokenizer.nextToken();
  		token = tokenizer.sval;
  	}
  	
  	try {
  	// Notes are split using the breakpoint read so far, so BREAKPOINT must come before CHORDS to
  	// apply.
  	chord.addNotes(strs,loadedBreakpoint);
  	}
  	catch (IllegalArgumentException e) {
  	  if (exception==false) {
  		exception = true;
  		exstr = CHORD_ERROR;
  	  }
  	// Chord numbers are 1-based; failures in the 2nd and 5th chords give "Errors were encountered
  	// in chord(s): 2 5".
  	exstr = exstr+" "+(chordcount+1);
  	}

	chord.setTitle(tstr);
  	// A chord whose notes failed is still inserted with its title, keeping numbering aligned with
  	// the file.
  	chords.insert(chordcount, chord);
  	
  	tstr = "";
  	strs = "";
  	// A fresh Chord each pass keeps inserted chords from sharing one object.
  	chord =  new Chord();
  	chordcount = chordcount+1;
  	
  	tokenizer.nextToken();
  	token = tokenizer.sval;
  }
  reader.close();
  
  // if the chords keyword was found then update all fields,
  // otherwise throws exception.
  
  if (done == false) {
  	throw new IOException(NO_CHORDS_ERROR);
  }
  else {
  	title = loadedTitle;
  	// A successful load also discards the previous undo history.
  	this.undel = undel;//same as setting it to UndelBuffer()
  	chordList = chords;
  	breakpoint = loadedBreakpoint;
  }

  if (exception==true) {
  	// This is thrown after the fields are replaced, so the loaded data stays. A bad breakpoint
  	// alone raises nothing; its message appears only as a prefix to chord errors.
  	throw new IllegalArgumentException(badBreakpoint+exstr);
  }
  }

/**
 * This method saves the chord sheet information in the chord set to a file.
 * @param filename filename to save sheet to.
 */
public void save( String filename ) throws IOException
  {
// open output file
File file = new File(filename);

if (file.exists()) {
	file.delete();
}

// The old file is removed first so the saved sheet replaces it entirely.
file.createNewFile();

// open FileWriter

  FileWriter writer = new FileWriter(file);


// write title
  writer.write(TITLE_KEY+": "+title+"\n");
// write breakpoint
writer.write(BREAK_KEY+": "+breakpoint+"\n");
// write keyword for chord start

writer.write(CHORD_KEY+": \n");

// for each chord write: title ( note1 note2 ... | notei notej ...)
//write them in desID (ie bassDes + | + trebDes)


Chord chord;
String[] bass;
String[] treble;

int k = 0;

chord = chordList.get(k);

	// Writing stops at the first index whose get returns null.
	while(chord != null)
	{
	writer.write(chord.getTitle()+" ");
	writer.write(BEGIN_CHORD+" ");
	bass = chord.getBassStdDes();
	for (int m=0; m<bass.length; m++)
	{
		writer.write(bass[m]);
		writer.write(' ');
	}
	// Each line reads "title ( bass... | treble...)", the layout load parses back.
	writer.write(Constants.CLEF_DIVIDER);
	treble = chord.getTrebleStdDes();
	for (int l=0; l<treble.length; l++)
	{
		writer.write(' ');
		writer.write(treble[l]);
	// (do bass notes first then treble notes)
	}
	writer.write(END_CHORD+"");
	writer.write("\n");
	k = k+1;
	chord = chordList.get(k);
	}
// close FileWriter
	writer.close();
  }



//----------------------------------------------------------------------------
// Private helper methods:


//Set up StreamTokenizer to search for keywords or strings.  The
//"mode" can always be reset to KEYWORD_SEARCH when a keyword is
//found or expected.
  private static void setParseMode( StreamTokenizer st, 
      int mode )
    {
    // resetSyntax makes every character ordinary, so each mode starts from scratch rather than
    // inheriting the previous one.
    st.resetSyntax();

//Looking for keywords so allow them to be tokenized and skip past everything
//including potentially too-long words.
    switch(mode)
      {                                                  
      case KEYWORD_SEARCH: 
        st.whitespaceChars(FIRST_WHITE_CHAR,LAST_WHITE_CHAR);
        st.wordChars(FIRST_WORD_CHAR,LAST_WORD_CHAR);
        // ':' is ordinary so "TITLE:" splits into the word and a separate ':' token.
        st.ordinaryChar(KEYWORD_MARK);
        st.eolIsSignificant(false);
        break;

      case GET_TITLE: 
        st.whitespaceChars(FIRST_WHITE_CHAR,LAST_WHITE_CHAR);
        st.wordChars(FIRST_WORD_CHAR,LAST_WORD_CHAR);
        st.eolIsSignificant(true);
        break;

      case GET_BREAKPOINT: 
        st.whitespaceChars(FIRST_WHITE_CHAR,LAST_WHITE_CHAR);
        st.wordChars('a','g');
        st.wordChars('A','G');
        st.wordChars('0','9');
        st.wordChars(Constants.FLAT,Constants.FLAT);
        st.wordChars(Constants.SHARP,Constants.SHARP);
        st.eolIsSignificant(true);
        break;

      case GET_CHORDS: 
        st.whitespaceChars(FIRST_WHITE_CHAR,LAST_WHITE_CHAR);
        st.wordChars(FIRST_WORD_CHAR,LAST_WORD_CHAR);
        // Making '(', ')' and '|' ordinary splits them off even when written against notes, as in
        // "(C4|E4)".
        st.ordinaryChar(BEGIN_CHORD);
        st.ordinaryChar(END_CHORD);
        st.ordinaryChar(Constants.CLEF_DIVIDER);
        st.eolIsSignificant(false);
        break;

      default: 
        // Unknown modes fall back to keyword search.
        setParseMode(st, KEYWORD_SEARCH);
      }
    }
  }
