package app.game.core.engine;

import app.game.core.engine.ui.GameCanvas;
import app.game.core.engine.ui.LoadProgress;

import billing.OperatorBilling;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

/**
 * Base MIDlet of a game: shows the start screen, loads and starts the game's canvas, and keeps
 * the levels that the player has unlocked.
 */
public abstract class AppCore extends MIDlet implements CommandListener, Runnable
{
    protected String gameCode;
    String gameId;
    int unlockedLevel = 0;
    Display display;
    GameCanvas canvas;
    LoadProgress progress;
    Command playCommand = new Command("Play", Command.OK, 1);
    Command exitCommand = new Command("Exit", Command.EXIT, 2);

    public void setGameId(String id)
    {
        gameId = id;
    }

    public abstract GameCanvas createScreen();

    public abstract String getVersion();

    protected void startApp()
    {
        if (canvas == null)
        {
            display = Display.getDisplay(this);
            canvas = createScreen();
            showStartScreen(null);
        }
        else if (display.getCurrent() == canvas)
        {
            // Resume: the canvas itself decides between going on and starting over.
            canvas.start();
        }
    }

    protected void pauseApp()
    {
        canvas.stop();
    }

    protected void destroyApp(boolean unconditional)
    {
        canvas.stop();
    }

    public void endGame()
    {
        showStartScreen("Score ".concat(String.valueOf(canvas.getScore())));
    }

    void showStartScreen(String score)
    {
        Form form = new Form(null);
        form.append("Version ".concat(getVersion()));
        if (score != null)
            form.append(score);
        form.addCommand(playCommand);
        form.addCommand(exitCommand);
        form.setCommandListener(this);
        display.setCurrent(form);
    }

    public void commandAction(Command c, Displayable d)
    {
        if (c == exitCommand)
        {
            destroyApp(true);
            notifyDestroyed();
        }
        if (c == playCommand)
        {
            progress = new LoadProgress();
            display.setCurrent(progress);
            new Thread(this).start();
        }
    }

    public void run()
    {
        // Loads the game off the event thread, then shows and starts it.
        canvas.onLoad(progress);
        display.setCurrent(canvas);
        canvas.start();
    }

    public boolean isUnlocked(int level)
    {
        return level <= unlockedLevel;
    }

    public boolean requestUnlock(int level)
    {
        // The purchase goes to the operator's billing; an unlock also holds for the levels below.
        if (!OperatorBilling.purchase(gameId, gameCode, level))
            return false;
        if (level > unlockedLevel)
            unlockedLevel = level;
        return true;
    }
}
