import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.util.ArrayList;

import org.dvb.ui.DVBAlphaComposite;
import org.dvb.ui.DVBColor;
import org.dvb.ui.DVBGraphics;
import org.dvb.ui.UnsupportedDrawingOperationException;
import org.havi.ui.HScene;

/**
 * MessageOverlay clears the whole screen of an HScene and draws the
 * latest message lines from the top-left corner.
 * One property of MessageOverlay is that it is non-interactive, and never
 * requests the focus.
 */
public class MessageOverlay
{
  ArrayList messages;
  Font font;
  Color color;
  static final long appId = 0x2A5;
   
  HScene scene;
   
  /**
   * Line n is drawn at baseline 40 + n*(20+10) with the size-20 font: 40, 70, 100 and so on.
   */
  final int marginX = 50;
  final int marginY = 40;
  final int lineSpacing = 10;
  int maxLines;
  int offsetX;
  int offsetY;
   
  DVBColor background;

  public MessageOverlay(int maxL, String fontName, Color fontColor, HScene s)
  {
    scene = s;
	maxLines = maxL;
	messages = new ArrayList();
	font = new Font(fontName, Font.BOLD, 20);
	if (fontColor !=null)
	{
	  color = fontColor;
	}
	else
	{
	  color = Color.white;
	}
	offsetX = offsetY = 0;
    background = new DVBColor(0, 0, 0, 0);
  }

  public void setOffset(int x, int y)
  {
    offsetX = x;
	offsetY = y;
  }

  /**
   * Draws straight through the scene's Graphics instead of waiting for an AWT paint. sync pushes
   * the drawing to the screen.
   */
  public synchronized void repaint()
  {
    Graphics g = scene.getGraphics();

	// translate the graphic
	g.translate(offsetX, offsetY);

	// paint the message
	paint(g);

	// release graphic resource
	g.dispose();
	Toolkit.getDefaultToolkit().sync();
  }

  /**
   * Add a message line.  The coordinate will be relative to the top-left corner of this component.
   */
  public synchronized void addMessage(String msg)
  {
    messages.add(msg); 
	SpeLog.log(msg);
	this.repaint();
  }
  
  public synchronized void addMessages(String[] msgs)
  {
    for (int i=0; i < msgs.length; i++)
    {
      messages.add(msgs[i]);
      SpeLog.log(msgs[i]);
    }
    repaint();
  }

  public synchronized void setMessage(int line, String msg)
  {
    // Only an existing line can be replaced; an index at or past the end is ignored.
    if (line >= messages.size()) return;
	messages.set(line, msg);
	this.repaint();
  }

  public synchronized void clearMessages()
  {
    messages.clear();
	this.repaint();
  }

  protected synchronized void paint(Graphics g)
  {
    DVBGraphics df = (DVBGraphics) g;
	try
	{
	  if (df !=null)
	  {
		// Src makes the transparent fill replace earlier pixels instead of blending with them,
		// which clears old text.
		df.setDVBComposite(DVBAlphaComposite.Src);
	  }
	}
	catch (UnsupportedDrawingOperationException udoe)
	{
	  // DVB composite not supported
	}
    g.setColor(background);
    g.fillRect(0, 0, 1920, 1080);

    g.setColor(color);
    if (font !=null)
    {
      g.setFont(font);
    }

	if (messages.size() == 0)
	{
	 // The placeholder is drawn at 20,40, not at the margins.
	 g.drawString("No Messages", 20, 40);
	}
	else
	{
	  int paintLine = 0;

      int firstMessageToPrint = 0;

      // Only the last maxLines messages are shown; with 12 messages and maxLines 10, messages 2 to
      // 11 are drawn.
      if (messages.size() > maxLines)
      {
        firstMessageToPrint = messages.size() - maxLines;
      }

      for (int i=firstMessageToPrint; i < messages.size(); i++)
      {
        g.drawString((String) messages.get(i), marginX, marginY + (paintLine++)*(font.getSize() + lineSpacing));
	  }
    }
  }
}
