package app.ui.sprite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.StringItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/** The unlock gate with the billing stand-in as it answers: unpaid. */
public class UnlockTest
{
    @Rule
    public Timeout timeout = Timeout.seconds(60);

    static String finalScore() throws Exception
    {
        return ((StringItem)Phone.startScreen().get(1)).getText();
    }

    @Test
    public void refusedAt30SecondsTheGameEndsWithItsScore() throws Exception
    {
        MazeGame game = Phone.play();
        Phone.press(game, Canvas.RIGHT);
        Phone.waitCell(game.player, 13, 1);
        game.startTime -= 30000L;
        assertEquals("Score 120", finalScore());
        assertFalse(Phone.app.isUnlocked(1));
    }

    @Test
    public void refusedForLevel2TheClearedLevelScoresOnce() throws Exception
    {
        MazeGame game = Phone.play();
        game.dotsLeft = 1;
        int seconds = game.secondsLeft;
        Phone.press(game, Canvas.RIGHT);
        // The dot, the level, and a second for each second left, which may have ticked once.
        String score = finalScore();
        if (!score.equals("Score ".concat(String.valueOf(110 + seconds - 1))))
            assertEquals("Score ".concat(String.valueOf(110 + seconds)), score);
    }
}
