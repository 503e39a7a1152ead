import java.util.Stack;

/**
 *  This class defines an "undelete buffer" that stores deleted elements of
 *  the chord list.  A stack is used to handle that recovery in "last in,
 *  first out" order.
 */
public class UndelBuffer
    {
    //a stack to store UndelEvent objects (container class)
    Stack events;

    /**
     * Constructor - initializes a new empty undelete Stack.
     */
    public UndelBuffer()
    {
    // Holds only UndelEvent objects, pushed through add.
    events = new Stack();
    } 

    /**
     * Return boolean value indicating if there is an element that can be undeleted.
     * @return true if undeleted element exists, otherwise false
     */
    public boolean isEmpty()
    {
    return events.empty();
    }

    /**
     * Add an undeletable element to the undo buffer
     * @param event UndelEvent object to be added to undo buffer.
     */
    public void add( UndelEvent event )
    {
    events.push(event);
    }


    /**
     * pop() an undo event to be reinserted into the chord sheet.
     * @return undo event to be reinserted.
     */
    public UndelEvent pop()
    {
    if(events.empty())
      {
      System.err.println("Attempt to pop off empty undo stack");
      // An empty pop reports on stderr and returns null instead of throwing; Sheet.undelete checks
      // isEmpty first.
      return null;
      }

    // The cast holds because add accepts only UndelEvent.
    return(UndelEvent)events.pop();
    }
    
    }
