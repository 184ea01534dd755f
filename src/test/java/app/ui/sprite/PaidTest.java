/*
 * Plays MazeGame with billing set to answer paid before any test of the class runs. The tests
 * check three things: clearing level 1's dots scores and loads level 2, the 30-second point
 * unlocks level 1 while the game keeps running, and level 10's time bonus. Each test starts from
 * Phone.play, which ends any running game first and waits for level 1 in play.
 */
package app.ui.sprite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import billing.OperatorBilling;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/** The game with the billing stand-in set to paid by this test's own call. */
public class PaidTest
{
    @Rule
    public Timeout timeout = Timeout.seconds(60);

    @BeforeClass
    public static void pay()
    {
        OperatorBilling.setPaid(true);
    }

    /**
     * Polls until the game holds the given level in multiplier and has left the level start for
     * play; the class timeout ends a wait that never finishes.
     */
    static void waitLevel(MazeGame game, int level) throws Exception
    {
        while ((game.multiplier != level) || (game.state != MazeGame.STATE_PLAYING))
            Thread.sleep(20);
    }

    @Test
    public void dotsScoreAndTheLastLoadsTheNextLevel() throws Exception
    {
        MazeGame game = Phone.play();
        Phone.press(game, Canvas.RIGHT);
        Phone.waitCell(game.player, 13, 1);
        while (game.player.direction != -1)
            Thread.sleep(10);
        // The score after the run to 13,1; UnlockTest expects the same 120 at this point.
        assertEquals(120, game.score);
        // One dot left, so the next dot eaten clears the level.
        game.dotsLeft = 1;
        // Read before the move, so the time bonus can be checked against it.
        int seconds = game.secondsLeft;
        Phone.press(game, Canvas.DOWN);
        waitLevel(game, 2);
        // The dot, 100 for level 1, and a second for each second left, which may have ticked once.
        assertTrue(game.score == 230 + seconds || game.score == 229 + seconds);
        assertEquals(20, game.mapWidth);
        assertTrue(Phone.app.isUnlocked(1));
    }

    @Test
    public void paidTheGameGoesOnPast30Seconds() throws Exception
    {
        MazeGame game = Phone.play();
        // Moving the start 30 s back takes the game to its unlock point at once.
        game.startTime -= 30000L;
        while (!Phone.app.isUnlocked(1))
            Thread.sleep(20);
        Phone.waitTicks(game, 3);
        assertEquals(MazeGame.STATE_PLAYING, game.state);
        assertTrue(Phone.current() == game);
    }

    @Test
    public void level10ScoresDoubleTimeBonusAndLevel11ReusesFile2WithLessTime() throws Exception
    {
        MazeGame game = Phone.play();
        // Jumps to level 10 with one dot left and about 12.9 s to go, so the first dot eaten ends
        // the level.
        game.multiplier = 10;
        game.dotsLeft = 1;
        game.levelEndTime = System.currentTimeMillis() + 12900L;
        Phone.press(game, Canvas.RIGHT);
        waitLevel(game, 11);
        // 12 s left: 10 + 10 for two chunks of 5 s, then 2.
        assertEquals(10 + 1000 + 22, game.score);
        assertEquals(20, game.mapWidth);
        // With integer division the bound is 100 * 5 / 11 = 45 s.
        assertTrue(game.secondsLeft <= 100 * 5 / 11);
    }
}
