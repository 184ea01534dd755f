/*
 * Checks MazeGame's pieces directly on one game built and loaded for the whole class and never
 * started. The tests cover wall images picked by neighbouring walls, line and field reading,
 * beer's key reversal, the camera's bounds, NumberFont's alignment and glyphs, and TileStrip's
 * frames. Tests overwrite shared fields such as mapImage, wallImages and the player's position, so
 * a later test sees what an earlier one left.
 */
package app.ui.sprite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.game.core.engine.ui.LoadProgress;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules that the game rests on, on a MazeGame of their own that is not running. */
public class RulesTest
{
    static MazeGame game;

    @BeforeClass
    public static void load() throws Exception
    {
        // Phone.start boots the emulated app, which gives the game the AppCore it needs.
        game = new MazeGame(Phone.start());
        // onLoad loads the game's assets; the progress form is never shown.
        game.onLoad(new LoadProgress());
    }

    static Image flat(int w, int h, int color)
    {
        Image image = Image.createImage(w, h);
        Graphics g = image.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, w, h);
        return image;
    }

    static int rgb(Image image, int x, int y)
    {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    @Test
    public void wallImageFollowsTheNeighbourWalls() throws Exception
    {
        // Wall image i drawn in colour i.
        for (int i = 0; i < 16; i++)
            game.wallImages.setElementAt(flat(5, 5, i), i);
        game.loadLevel(1);
        // Each row holds cell x, cell y and the expected image index; the pixel read is the cell's
        // centre, x * 5 + 2 and y * 5 + 2.
        int[][] cells = {{0, 0, 8}, {7, 0, 0}, {14, 0, 13}, {29, 0, 9}, {0, 5, 1}, {3, 3, 6}, {0, 15, 11}};
        for (int i = 0; i < cells.length; i++)
            assertEquals(cells[i][2], rgb(game.mapImage, cells[i][0] * 5 + 2, cells[i][1] * 5 + 2));
    }

    @Test
    public void linesEndAtCarriageReturnAndFieldsAreFoundOnAnyLine() throws Exception
    {
        // A \r ends a line and \r\n counts once, a bare \n is dropped so b and c join, and at the
        // end of the stream the line is empty.
        InputStreamReader reader = new InputStreamReader(new ByteArrayInputStream("a=1,22\r\nb\nc".getBytes()));
        assertEquals("a=1,22", game.readLine(reader));
        assertEquals("bc", game.readLine(reader));
        assertEquals("", game.readLine(reader));
        Vector lines = new Vector();
        lines.addElement("bonus=5");
        lines.addElement("leveltime=90,2");
        // readIntField finds the key on any line and returns its comma-separated field counted
        // from 1; a missing key gives -1.
        assertEquals(90, game.readIntField(lines, "leveltime", 1));
        assertEquals(2, game.readIntField(lines, "leveltime", 2));
        assertEquals(-1, game.readIntField(lines, "extra", 1));
    }

    @Test
    public void beerReversesEachKey() throws Exception
    {
        int[] keys = {Canvas.UP, Canvas.RIGHT, Canvas.DOWN, Canvas.LEFT};
        for (int i = 0; i < 4; i++)
        {
            // Without beer key i gives direction i, and with it (i + 2) % 4; for example RIGHT, 1,
            // becomes LEFT, 3.
            game.beerTicks = 0;
            Phone.press(game, keys[i]);
            assertEquals(i, game.player.direction);
            game.beerTicks = 10;
            Phone.press(game, keys[i]);
            assertEquals((i + 2) % 4, game.player.direction);
        }
    }

    @Test
    public void cameraFollowsThePlayerWithinTheMapAndCentresASmallOne()
    {
        game.mapImage = Image.createImage(150, 150);
        // The cases fit cameraX = 50 - x kept within 0 to -49 (101 - 150) and cameraY = 35 - y
        // kept within 0 to -80 (70 - 150); 75,75 gives -25 and -40.
        int[][] cases = {{0, 0, 0, 0}, {145, 145, -49, -80}, {75, 75, -25, -40}};
        for (int i = 0; i < cases.length; i++)
        {
            game.player.posX = cases[i][0];
            game.player.posY = cases[i][1];
            game.centerCamera();
            assertEquals(cases[i][2], game.cameraX);
            assertEquals(cases[i][3], game.cameraY);
        }
        // A map smaller than the view is centred: (101 - 51) / 2 = 25 and (70 - 40) / 2 = 15.
        game.mapImage = Image.createImage(51, 40);
        game.centerCamera();
        assertEquals(25, game.cameraX);
        assertEquals(15, game.cameraY);
    }

    @Test
    public void numberFontAlignsAndPicksGlyphs()
    {
        NumberFont font = new NumberFont("/img/sprite_score.png");
        Image line = flat(101, 6, 0);
        Graphics g = line.getGraphics();
        // Each glyph advances 5 px, so "12" covers 10 to 19, and "12345" takes 25 px, from 75 - 12
        // = 63 to 87.
        font.drawTextLeft(g, "12", 10, 0);
        font.drawTextRight(g, "12", 50, 0);
        font.drawTextCentered(g, "12345", 75, 0);
        // Left from 10, right up to 50, 25 px centred on 75: the first and last pixel of each.
        int[] lit = {10, 19, 40, 49, 63, 87};
        int[] dark = {9, 20, 39, 50, 62, 88};
        for (int i = 0; i < lit.length; i++)
        {
            assertEquals(0xFFFFFF, rgb(line, lit[i], 0));
            assertEquals(0, rgb(line, dark[i], 0));
        }
        // glyphFor picks digits by their own index, and $, : and - at 11, 13 and 14.
        assertSame(font.glyphs.elementAt(9), font.glyphFor("9"));
        assertSame(font.glyphs.elementAt(11), font.glyphFor("$"));
        assertSame(font.glyphs.elementAt(13), font.glyphFor(":"));
        assertSame(font.glyphs.elementAt(14), font.glyphFor("-"));
    }

    @Test
    public void tileStripCyclesFramesAndErasesWhereItWas()
    {
        // A 20x5 map with its own Graphics, so the strip draws where the test can read the pixels.
        game.mapImage = Image.createImage(20, 5);
        game.mapGraphics = game.mapImage.getGraphics();
        TileStrip strip = new TileStrip(game, flat(5, 5, 0xFF0000));
        strip.addFrame(flat(5, 5, 0x0000FF));
        strip.ticksPerFrame = 1;
        // With ticksPerFrame 1 each frame still shows for two moveTo calls: red twice, blue twice,
        // then red again.
        int[] colors = {0xFF0000, 0xFF0000, 0x0000FF, 0x0000FF, 0xFF0000};
        for (int i = 0; i < colors.length; i++)
        {
            strip.moveTo(0, 0);
            assertEquals(colors[i], rgb(game.mapImage, 2, 2));
        }
        // The move clears the old spot to 0 and draws at the new x.
        strip.moveTo(10, 0);
        assertEquals(0, rgb(game.mapImage, 2, 2));
        assertEquals(0xFF0000, rgb(game.mapImage, 12, 2));
        // A sprite that does not stay erases the frame it drew when its cycle wraps.
        strip.keepVisible = false;
        strip.moveTo(10, 0);
        strip.moveTo(15, 0);
        assertEquals(0, rgb(game.mapImage, 17, 2));
        // After erasing, the strip is left at posX -666.
        assertEquals(-666, strip.posX);
    }
}
