/*
 * Plays a chord once through the default Java Sound sequencer. run builds a one-track sequence
 * with one tick per quarter note and sets the program at tick 0. It starts every bass and treble
 * pitch together at tick 0 and ends each one four ticks later. The thread sleeps for the
 * sequence's length before stopping and closing the sequencer, so run blocks for the whole chord.
 * Any exception, such as no MIDI device being available, is printed and not rethrown.
 */
import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

public class ChordPlayer implements Runnable
{
		/**
		 * Read only when run executes, so the pitches played are those present at that moment.
		 */
		Chord chord;

		/**
		 * Measured in ticks; with a resolution of 1 this is four quarter notes.
		 */
		static final long CHORD_DURATION = 4;
		static final int INSTRUMENT = 0; // Piano
		/**
		 * Mid-range attack velocity on the MIDI 0 to 127 scale.
		 */
		static final int NOTE_VELOCITY = 64;
		/**
		 * Converts getMicrosecondLength to the milliseconds Thread.sleep expects.
		 */
		static final int MICRO_PER_MILLI = 1000;

        public ChordPlayer(Chord chord)
        {
        	this.chord = chord;
        }

        public void run()
        {
                try
                {
                        // Create a sequencer for the sequence
                        Sequencer sequencer = MidiSystem.getSequencer();
                        sequencer.open();
                        // Resolution 1 means one tick per quarter note, so CHORD_DURATION lasts
                        // four beats at the sequencer's default tempo.
                        Sequence sequence = new Sequence(Sequence.PPQ, 1);
                        Track track = sequence.createTrack();

                            track.add(new MidiEvent(changeInstrument(INSTRUMENT), 0));

                            long startTick = 0;

                            int[] bassPitch = chord.getBassMIDI();
                            int[] treblePitch = chord.getTrebleMIDI();

                            for(int index = 0; index < bassPitch.length; index++)
                            {
                                	track.add(new MidiEvent(noteOn(bassPitch[index]), startTick));
                                    track.add(new MidiEvent(noteOff(bassPitch[index]), startTick + CHORD_DURATION));
                            }

                            for(int index = 0; index < treblePitch.length; index++)
                            {
                            	track.add(new MidiEvent(noteOn(treblePitch[index]), startTick));
                                track.add(new MidiEvent(noteOff(treblePitch[index]), startTick + CHORD_DURATION));
                            }

                        // play the sequence
                        sequencer.setSequence(sequence);
                        sequencer.start();
                        // Sleeping for the full length keeps the sequencer open until the last
                        // note-off; stopping sooner would cut the chord short.
                        Thread.sleep(sequencer.getMicrosecondLength() / MICRO_PER_MILLI); // wait for stop
                        sequencer.stop();
                        sequencer.close();
                }
                catch (Exception ex)
                {
                        ex.printStackTrace();
                }
        }

        private static MidiMessage changeInstrument(int instr)
                        throws InvalidMidiDataException
        {
                ShortMessage message = new ShortMessage(); // a program change
                // Channel 0, the same channel that noteOn and noteOff use.
                message.setMessage(ShortMessage.PROGRAM_CHANGE, 0, instr, 0);
                return message;
        }

        private static MidiMessage noteOn(int pitch) throws InvalidMidiDataException
        {
                ShortMessage message = new ShortMessage(); // a note on
                message.setMessage(ShortMessage.NOTE_ON, 0, pitch, NOTE_VELOCITY);
                return message;
        }

        private static MidiMessage noteOff(int pitch) throws InvalidMidiDataException
        {
                ShortMessage message = new ShortMessage(); // a note off
                // Velocity 0 on channel 0 matches the note-on for the same pitch.
                message.setMessage(ShortMessage.NOTE_OFF, 0, pitch, 0);
                return message;
        }
}
