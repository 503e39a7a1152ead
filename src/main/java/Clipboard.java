/**
 * Holds at most one chord, null meaning empty; each read and write wraps it in a new Chord.
 */
public class Clipboard
{
	private Chord contents;
	
	public Clipboard()
	{
		contents = null;
	}

	public boolean isEmpty()
	{
		return contents==null;
	}
	public Chord getContents()
	{
		if (isEmpty())
			return null;
		return new Chord(contents);
	}
	public void setContents(Chord pasted)
	{
		contents = new Chord(pasted);
	}
}
