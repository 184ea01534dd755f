package app.ui.sprite;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import app.game.core.engine.ui.LoadProgress;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The tests' phone: GameApp in MicroEmulator without a window, on the 101x80 screen it was made
 * for, with its screens, commands and keys.
 */
class Phone
{
    static GameApp app;

    static GameApp start() throws Exception
    {
        if (app == null)
        {
            Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "101", "80",
                    "app.ui.sprite.GameApp"});
            app = (GameApp)MIDletBridge.getCurrentMIDlet();
        }
        return app;
    }

    static Displayable current()
    {
        return Display.getDisplay(app).getCurrent();
    }

    static Form startScreen() throws Exception
    {
        while (!(current() instanceof Form) || (current() instanceof LoadProgress))
            Thread.sleep(20);
        return (Form)current();
    }

    static Command command(String label) throws Exception
    {
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        Vector list = (Vector)commands.invoke(current());
        for (int i = 0; i < list.size(); i++)
            if (((Command)list.elementAt(i)).getLabel().equals(label))
                return (Command)list.elementAt(i);
        return null;
    }

    /** Chooses a command of the screen shown, as its soft key does. */
    static void choose(String label) throws Exception
    {
        MIDletBridge.getMIDletAccess(app).getDisplayAccess().commandAction(command(label), current());
    }

    /** Ends a game that runs, chooses Play on the start screen and waits for level 1's maze. */
    static MazeGame play() throws Exception
    {
        start();
        if (current() instanceof MazeGame)
            ((MazeGame)current()).quitRequested = true;
        startScreen();
        choose("Play");
        while (!(current() instanceof MazeGame))
            Thread.sleep(20);
        MazeGame game = (MazeGame)current();
        while (game.state != MazeGame.STATE_LEVEL_START)
            Thread.sleep(20);
        // A player caught just before the last game ended thaws first.
        while ((game.state != MazeGame.STATE_PLAYING) || (game.playerFrozenTicks > 0))
            Thread.sleep(20);
        return game;
    }

    static void press(MazeGame game, int action)
    {
        game.keyPressed(game.getKeyCode(action));
    }

    static void waitCell(TileStrip sprite, int x, int y) throws Exception
    {
        while ((sprite.cellX != x) || (sprite.cellY != y))
            Thread.sleep(10);
    }

    static void waitTicks(MazeGame game, int ticks) throws Exception
    {
        int tick = game.tickCount;
        while (game.tickCount < tick + ticks)
            Thread.sleep(10);
    }

    /** The colour that the screen shows at x, y. */
    static int pixel(MazeGame screen, int x, int y)
    {
        Image shot = Image.createImage(screen.getWidth(), screen.getHeight());
        screen.paint(shot.getGraphics());
        int[] rgb = new int[1];
        shot.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }
}
