/*
 * Stand-in for the Blu-ray player's BD-J platform, which a player provides and which no
 * registry serves: only the members the project calls.
 */
package org.dvb.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.ImageObserver;
import java.text.AttributedCharacterIterator;

/**
 * Draws on a graphics plane of the player; the drawing itself is handed on to Java 2D.
 */
public class DVBGraphics extends Graphics
{
    private final Graphics2D g;

    /**
     * Unlike the platform class, whose constructor is protected and whose instances the player
     * hands out, this stub has a public constructor that wraps a Java 2D context, and every
     * drawing call goes to that context.
     */
    public DVBGraphics(Graphics2D g)
    {
        this.g = g;
    }

    /**
     * Unlike the platform's DVBGraphics, which throws UnsupportedDrawingOperationException when it
     * cannot apply a composite rule, this stub passes every composite on to Java 2D and never
     * throws.
     */
    public void setDVBComposite(DVBAlphaComposite composite) throws UnsupportedDrawingOperationException
    {
        g.setComposite(composite.composite);
    }

    public Graphics create() { return new DVBGraphics((Graphics2D) g.create()); }
    public void translate(int x, int y) { g.translate(x, y); }
    public Color getColor() { return g.getColor(); }
    public void setColor(Color c) { g.setColor(c); }
    public void setPaintMode() { g.setPaintMode(); }
    public void setXORMode(Color c) { g.setXORMode(c); }
    public Font getFont() { return g.getFont(); }
    public void setFont(Font font) { g.setFont(font); }
    public FontMetrics getFontMetrics(Font f) { return g.getFontMetrics(f); }
    public Rectangle getClipBounds() { return g.getClipBounds(); }
    public void clipRect(int x, int y, int w, int h) { g.clipRect(x, y, w, h); }
    public void setClip(int x, int y, int w, int h) { g.setClip(x, y, w, h); }
    public Shape getClip() { return g.getClip(); }
    public void setClip(Shape clip) { g.setClip(clip); }
    public void copyArea(int x, int y, int w, int h, int dx, int dy) { g.copyArea(x, y, w, h, dx, dy); }
    public void drawLine(int x1, int y1, int x2, int y2) { g.drawLine(x1, y1, x2, y2); }
    public void fillRect(int x, int y, int w, int h) { g.fillRect(x, y, w, h); }
    public void clearRect(int x, int y, int w, int h) { g.clearRect(x, y, w, h); }
    public void drawRoundRect(int x, int y, int w, int h, int aw, int ah) { g.drawRoundRect(x, y, w, h, aw, ah); }
    public void fillRoundRect(int x, int y, int w, int h, int aw, int ah) { g.fillRoundRect(x, y, w, h, aw, ah); }
    public void drawOval(int x, int y, int w, int h) { g.drawOval(x, y, w, h); }
    public void fillOval(int x, int y, int w, int h) { g.fillOval(x, y, w, h); }
    public void drawArc(int x, int y, int w, int h, int start, int arc) { g.drawArc(x, y, w, h, start, arc); }
    public void fillArc(int x, int y, int w, int h, int start, int arc) { g.fillArc(x, y, w, h, start, arc); }
    public void drawPolyline(int[] xs, int[] ys, int n) { g.drawPolyline(xs, ys, n); }
    public void drawPolygon(int[] xs, int[] ys, int n) { g.drawPolygon(xs, ys, n); }
    public void fillPolygon(int[] xs, int[] ys, int n) { g.fillPolygon(xs, ys, n); }
    public void drawString(String s, int x, int y) { g.drawString(s, x, y); }
    public void drawString(AttributedCharacterIterator s, int x, int y) { g.drawString(s, x, y); }
    public boolean drawImage(Image i, int x, int y, ImageObserver o) { return g.drawImage(i, x, y, o); }
    public boolean drawImage(Image i, int x, int y, int w, int h, ImageObserver o) { return g.drawImage(i, x, y, w, h, o); }
    public boolean drawImage(Image i, int x, int y, Color c, ImageObserver o) { return g.drawImage(i, x, y, c, o); }
    public boolean drawImage(Image i, int x, int y, int w, int h, Color c, ImageObserver o) { return g.drawImage(i, x, y, w, h, c, o); }
    public boolean drawImage(Image i, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, ImageObserver o) { return g.drawImage(i, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, o); }
    public boolean drawImage(Image i, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Color c, ImageObserver o) { return g.drawImage(i, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, c, o); }
    public void dispose() { g.dispose(); }
}
