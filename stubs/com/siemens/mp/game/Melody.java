package com.siemens.mp.game;

import javax.microedition.media.Manager;

/**
 * Stand-in for the Siemens phone's melody, which no registry serves. play() sounds the notes in
 * order through the MIDP 2.0 tone call, on a thread of its own.
 */
public class Melody implements Runnable
{
    int[][] notes;
    int bpm;

    Melody(int[][] notes, int bpm)
    {
        this.notes = notes;
        this.bpm = bpm;
    }

    public void play()
    {
        new Thread(this).start();
    }

    public void run()
    {
        for (int i = 0; i < notes.length; i++)
        {
            // Length 0 is a whole note of four beats, each length above it halves the note.
            int ms = (240000 / bpm) >> notes[i][1];
            try
            {
                Manager.playTone(notes[i][0], ms, 100);
                Thread.sleep(ms);
            }
            catch(Exception e)
            {
            }
        }
    }
}
