package com.siemens.mp.game;

import java.util.Vector;

/**
 * Stand-in for the Siemens phone's melody composer, which no registry serves. It collects the
 * notes, their lengths and the tempo into a Melody.
 */
public class MelodyComposer
{
    Vector notes = new Vector();
    int bpm = 120;

    public void resetMelody()
    {
        notes.removeAllElements();
    }

    public void setBPM(int bpm)
    {
        this.bpm = bpm;
    }

    public void appendNote(int note, int length)
    {
        notes.addElement(new int[] {note, length});
    }

    public Melody getMelody()
    {
        int[][] copy = new int[notes.size()][];
        notes.copyInto(copy);
        return new Melody(copy, bpm);
    }
}
