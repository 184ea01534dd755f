/*
 * Renders short numeric strings with a bitmap font cut from one horizontal strip image. The
 * constructor slices the strip once into fifteen fixed-size glyph images. Each draw method then
 * walks the string one character at a time, looks up each glyph through glyphFor and draws it
 * glyphWidth pixels after the previous one. The draw methods differ only in their starting x
 * offset.
 */
package app.ui.sprite;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NumberFont {
    /**
     * Glyph images in strip order, so a glyph's index is also its cell position in the source
     * image.
     */
    Vector glyphs;
    int glyphWidth = 5;
    int glyphHeight = 6;

    NumberFont(String name) {

        Image map = null;

        try {
            map = Image.createImage(name);
        } catch (Exception ex) {
            System.out.println(" Excepiton in SmallNumbers.class: " + ex);
        }

        Image character;
        Graphics graph;

        glyphs = new Vector();
        int pixelOffset;

        // Glyph i is cut by drawing the whole strip shifted left by i*glyphWidth into a 5x6 image,
        // which clips everything but that cell; for example glyph 3 draws the strip at x=-15,
        // exposing source columns 15 to 19.
        for (int i = 0; i < 15; i++) { //Hard-code on the number of glyphs
            character = Image.createImage(glyphWidth, glyphHeight);
            graph = character.getGraphics();

            pixelOffset = -(i * glyphWidth);
            graph.drawImage(map, pixelOffset, 0, 0);

            glyphs.addElement(character);
        }

    }

    //Standard horizontal text
    void drawText(Graphics g, String text, int x, int y) {
        drawTextLeft(g, text, x, y);
    }

    //Standard horizontal text, left justified
    void drawTextLeft(Graphics g, String text, int x, int y) {

        int textLength = text.length();
        int startY = y;
        int startX = x;
        String str;

        for (int i = 0; i < textLength; i++) {

            str = text.substring(i, i + 1);
            // An anchor of 0 is treated as top-left, so each glyph's top-left corner is at startX
            // + i*glyphWidth.
            g.drawImage(glyphFor(str), startX + (i * glyphWidth), startY, 0);
        }
    }

    //Standard horizontal text, right justified
    void drawTextRight(Graphics g, String text, int x, int y) {

        int textLength = text.length();
        int startY = y;
        String str;
        int startX = x;

        // Shifts the text left by its full width so it ends at x; for example "123" at x=50 starts
        // at 35, and its last glyph covers 45 to 49.
        int rightJustify = -(textLength * glyphWidth);

        for (int i = 0; i < textLength; i++) {

            str = text.substring(i, i + 1);
            g.drawImage(glyphFor(str), startX + (i * glyphWidth) + rightJustify, startY, 0);
        }
    }

    //Standard horizontal text, centered on x
    void drawTextCentered(Graphics g, String text, int x, int y) {

        int textLength = text.length();
        int startY = y;
        int startX = x;
        String str;

        // Integer division rounds the half-width down, so "123" (15 pixels wide) at x=50 starts at
        // 43, one pixel right of the true centre.
        int centerJustify = -(textLength * glyphWidth / 2);

        for (int i = 0; i < textLength; i++) {

            str = text.substring(i, i + 1);
            g.drawImage(glyphFor(str), startX + (i * glyphWidth) + centerJustify, startY, 0);
        }
    }

    //Return the appropriate image for a character
    Image glyphFor(String character) {

        // The argument must hold at least one character for substring(0, 1); the draw methods
        // always pass one-character substrings.
        Image glyph = null;

        //Only the first character of the string is looked at
        String cm = character.substring(0, 1);

        // The tested characters are distinct, so at most one test matches; glyph order in the
        // strip is 0 to 9, then '.', '$', 'z' and ':'.
        if (cm.equals("0")) {
            glyph = (Image) glyphs.elementAt(0);
        }

        if (cm.equals("1")) {
            glyph = (Image) glyphs.elementAt(1);
        }

        if (cm.equals("2")) {
            glyph = (Image) glyphs.elementAt(2);
        }

        if (cm.equals("3")) {
            glyph = (Image) glyphs.elementAt(3);
        }

        if (cm.equals("4")) {
            glyph = (Image) glyphs.elementAt(4);
        }

        if (cm.equals("5")) {
            glyph = (Image) glyphs.elementAt(5);
        }

        if (cm.equals("6")) {
            glyph = (Image) glyphs.elementAt(6);
        }

        if (cm.equals("7")) {
            glyph = (Image) glyphs.elementAt(7);
        }

        if (cm.equals("8")) {
            glyph = (Image) glyphs.elementAt(8);
        }

        if (cm.equals("9")) {
            glyph = (Image) glyphs.elementAt(9);
        }

        if (cm.equals(".")) {
            glyph = (Image) glyphs.elementAt(10);
        }

        if (cm.equals("$")) {
            glyph = (Image) glyphs.elementAt(11);
        }

        if (cm.equals("z")) {
            glyph = (Image) glyphs.elementAt(12);
        }

        if (cm.equals(":")) {
            glyph = (Image) glyphs.elementAt(13);
        }

        // Any other character gets the last glyph
        if (glyph == null) {
            glyph = (Image) glyphs.elementAt(14);
        }

        return glyph;
    }
}
