/**
 *  This container class defines an undeletable event to be inserted onto a 
 *  stack of undo events.  UndelEvent objects store the position and data
 *  of a Chord element that has been deleted and can be reinserted later.
 */ 
public class UndelEvent
    {
    //fields
    private Chord position;
    private Chord data;

    /**
     * The constructor creates the undo event.  It saves the data in a 
     * containter ready to be undeleted.  It saves information about the 
     * element that precedes it (in other words where is used to be compared
     * to the current version).
     */
    public UndelEvent( Chord precedingElement, Chord undeletableElement )
    {
    // The preceding chord itself is kept rather than an index, so reinsertion follows that chord
    // wherever it has moved.
    this.position = precedingElement;
    // The deleted chord is kept here until undelete reinserts it.
    this.data = undeletableElement;
    }

    //class methods
    /**
     * Return the chord position that precedes the deleted chord.
     * @return position preceeded by deleted chord
     */
    public Chord getPosition()
    {
    return position;
    }

    /**
     * Return the data associated with the position (for undeletion)
     * @return data associated with position (to undelete)
     */
    public Chord getData()
    {
    return data;
    }
    
    }
