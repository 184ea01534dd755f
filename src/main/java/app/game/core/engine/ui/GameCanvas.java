package app.game.core.engine.ui;

import app.game.core.engine.AppCore;

import com.siemens.mp.game.Melody;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;

/**
 * The game's screen as AppCore runs it, with the phone's sound and vibration.
 */
public abstract class GameCanvas extends Canvas
{
    protected AppCore midlet;

    protected GameCanvas(AppCore midlet)
    {
        this.midlet = midlet;
        // The game draws the whole screen, its HUD included.
        setFullScreenMode(true);
    }

    public abstract void start();

    public abstract void stop();

    public abstract void onLoad(LoadProgress progress);

    public abstract int getScore();

    public void playTone(int hz, int ms)
    {
        // Nearest note: note 69 is 440 Hz, 12 notes an octave (1.0293 is half a note up).
        int note = 69;
        double noteHz = 440.0;
        while (hz > noteHz * 1.0293)
        {
            noteHz *= 1.0595;
            note++;
        }
        while (hz < noteHz / 1.0293)
        {
            noteHz /= 1.0595;
            note--;
        }
        try
        {
            Manager.playTone(note, ms, 100);
        }
        catch(Exception e)
        {
        }
    }

    public void playMelody(Melody melody)
    {
        melody.play();
    }

    public void vibrate(int ms)
    {
        Display.getDisplay(midlet).vibrate(ms);
    }
}
