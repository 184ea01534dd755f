/*
 * Walks one emulated phone through the app's life, with the methods run in name order. Each step
 * relies on the screen the one before left. The steps are the start screen and its commands,
 * loading and level 1's first seconds, timing out to the score, pausing and resuming, and exit.
 */
package app.ui.sprite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.StringItem;

import app.game.core.engine.ui.LoadProgress;

import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/** The start screen, a new game, time out, pause and exit, in this order on one phone. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest
{
    @Rule
    public Timeout timeout = Timeout.seconds(60);

    @Test
    public void step1StartScreenShowsVersionPlayAndExit() throws Exception
    {
        // Starts the app unless an earlier test class already has.
        Phone.start();
        Form form = Phone.startScreen();
        // Item 0 of the start screen holds the version text.
        assertEquals("Version 1.11", ((StringItem)form.get(0)).getText());
        assertNotNull(Phone.command("Play"));
        assertNotNull(Phone.command("Exit"));
    }

    @Test
    public void step2PlayLoadsAndShowsLevelOne() throws Exception
    {
        Phone.startScreen();
        Phone.choose("Play");
        // The loading screen while the assets load, filled to 90.
        while (!(Phone.current() instanceof LoadProgress))
            Thread.sleep(1);
        LoadProgress progress = (LoadProgress)Phone.current();
        while (!(Phone.current() instanceof MazeGame))
            Thread.sleep(20);
        // The gauge stays at 90 once the game screen has replaced it.
        assertEquals(90, ((Gauge)progress.get(0)).getValue());
        MazeGame game = (MazeGame)Phone.current();
        // The level screen with its number plate, until the load bar is full.
        while (Phone.pixel(game, 60, 3) != 0)
            Thread.sleep(20);
        assertEquals(MazeGame.STATE_LEVEL_START, game.state);
        assertEquals(0x206060, Phone.pixel(game, 10, 40));
        assertEquals(0xE0E0E0, Phone.pixel(game, 70, 62));
        // secondsLeft stays at 0 until play starts; the limit then is at most 90 and more than 85.
        while (game.secondsLeft <= 0)
            Thread.sleep(20);
        int seconds = game.secondsLeft;
        assertTrue(seconds <= 90 && seconds > 85);
        assertEquals(0, game.score);
        // The player at the start, and the HUD's text over its black strip.
        assertEquals(0x00C000, Phone.pixel(game, game.cameraX + 7, game.cameraY + 7));
        assertEquals(0xFFFFFF, Phone.pixel(game, 2, 73));
        assertEquals(0xFFFFFF, Phone.pixel(game, 70, 73));
        while (game.secondsLeft == seconds)
            Thread.sleep(20);
        // The count drops by one each second.
        assertEquals(seconds - 1, game.secondsLeft);
    }

    @Test
    public void step3TimeOutShowsGameOverThenTheScore() throws Exception
    {
        MazeGame game = Phone.play();
        Phone.press(game, Canvas.RIGHT);
        Phone.waitCell(game.player, 13, 1);
        // A level end of now runs the clock out.
        game.levelEndTime = System.currentTimeMillis();
        while (game.state != MazeGame.STATE_GAME_OVER)
            Thread.sleep(20);
        assertEquals(0x602020, Phone.pixel(game, 50, 40));
        // FIRE on the game-over screen goes back to the start screen, where item 1 holds the
        // score.
        Phone.press(game, Canvas.FIRE);
        assertEquals("Score 120", ((StringItem)Phone.startScreen().get(1)).getText());
        game = Phone.play();
        assertEquals(0, game.score);
        // A new game starts at score 0 on level 1.
        assertEquals(1, game.multiplier);
    }

    @Test
    public void step4ResumeGoesOnAfterAKeyElseStartsOver() throws Exception
    {
        MIDletAccess phone = MIDletBridge.getMIDletAccess(Phone.app);
        MazeGame game = Phone.play();
        Phone.press(game, Canvas.RIGHT);
        Phone.waitCell(game.player, 3, 1);
        phone.pauseApp();
        // pauseApp stops the canvas; the game thread is gone once gameThread is null.
        while (game.gameThread != null)
            Thread.sleep(20);
        int seconds = game.secondsLeft;
        int x = game.player.cellX;
        // The time paused does not count.
        Thread.sleep(2500);
        // A key was pressed in this level, so resuming goes on playing and the player keeps moving
        // right.
        phone.startApp();
        Phone.waitTicks(game, 2);
        assertEquals(MazeGame.STATE_PLAYING, game.state);
        assertTrue(game.secondsLeft >= seconds);
        assertTrue(game.player.cellX > x);

        game = Phone.play();
        phone.pauseApp();
        while (game.gameThread != null)
            Thread.sleep(20);
        phone.startApp();
        // With no key pressed since the level began, resuming starts the level over.
        assertEquals(MazeGame.STATE_LEVEL_START, game.state);
    }

    @Test
    public void step5ExitEndsTheMidlet() throws Exception
    {
        ((MazeGame)Phone.current()).quitRequested = true;
        // Setting quitRequested ends the running game and brings back the start screen, where Exit
        // is chosen.
        Phone.startScreen();
        Phone.choose("Exit");
        // Exit calls destroyApp and notifyDestroyed; the step ends once the emulator no longer
        // reports this MIDlet.
        while (MIDletBridge.getCurrentMIDlet() == Phone.app)
            Thread.sleep(20);
    }
}
