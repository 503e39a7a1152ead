/*
 * Ordered list of chords, found by position or by identity; out-of-range reads give null.
 */
import java.util.ArrayList;

public class ChordSet
{
	private ArrayList chords;
	
	public ChordSet()
	{
		chords = new ArrayList();
	}
	public void insert(int index, Chord insertion)
	{
		// An index past the end appends, so inserting at 7 into a 5-chord list puts the chord at
		// 5.
		if (index>chords.size()-1)
			chords.add(insertion);
		else
			chords.add(index, insertion);
	}
	public Chord paste(int index, Chord pasted)
	{
		Chord removed = (Chord) chords.get(index);
		chords.set(index, pasted);
		return removed;
	}
	public int insertAfter(Chord before, Chord insertion)
	{
		// Identity match; if before is absent the index is -1 and the chord goes in at 0.
		int index = getIndex(before);
		chords.add(index+1, insertion);
		return index+1;
	}
	public int getLength()
	{
		return chords.size();
	}
	public int getIndex(Chord target)
	{
		for (int i=0;i<chords.size();i++)
		{
			Chord next = (Chord) chords.get(i);
			if (next==target)
				return i;
		}
		return -1;
	}
	public Chord delete(int index)
	{
		Chord removed = (Chord) chords.get(index);
		chords.remove(index);
		return removed;
	}
	public Chord get(int index)
	{
		if (index<0||index>=chords.size())
			return null;
		return (Chord) chords.get(index);
	}
}
