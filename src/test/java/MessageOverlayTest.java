/*
 * Checks MessageOverlay by painting the default HScene into a 1920x1080 image and comparing every
 * pixel with an image where the expected lines are drawn directly. Position, font, colour and
 * order must therefore all match exactly.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.havi.ui.HScene;
import org.havi.ui.HSceneFactory;
import org.junit.Rule;
import org.junit.Test;

import player.PlayerOutput;

public class MessageOverlayTest
{
    @Rule
    public PlayerOutput out = new PlayerOutput();

    /**
     * The same default scene that the overlay is given and that shown paints.
     */
    private final HScene scene = HSceneFactory.getInstance().getDefaultHScene();

    private int[] shown()
    {
        BufferedImage shot = new BufferedImage(1920, 1080, BufferedImage.TYPE_INT_ARGB);
        Graphics g = shot.getGraphics();
        scene.paint(g);
        g.dispose();
        return shot.getRGB(0, 0, 1920, 1080, null, 0, 1920);
    }

    // The lines in bold yellow from (x, 40), 30 pixels apart
    private int[] lines(int x, String... lines)
    {
        BufferedImage image = new BufferedImage(1920, 1080, BufferedImage.TYPE_INT_ARGB);
        Graphics g = image.getGraphics();
        g.setColor(Color.yellow);
        g.setFont(new Font("SansSerif", Font.BOLD, 20));
        for (int i = 0; i < lines.length; i++)
        {
            g.drawString(lines[i], x, 40 + 30 * i);
        }
        g.dispose();
        return image.getRGB(0, 0, 1920, 1080, null, 0, 1920);
    }

    @Test
    public void theSceneShowsTheLatestLines()
    {
        MessageOverlay overlay = new MessageOverlay(2, "SansSerif", Color.yellow, scene);
        overlay.clearMessages();
        // With no messages the overlay shows one placeholder line at x = 20; messages are drawn
        // from x = 50.
        assertArrayEquals(lines(20, "No Messages"), shown());

        overlay.addMessage("one");
        overlay.addMessages(new String[] { "two", "three" });
        // Of three messages only the latest two stay on screen, oldest on top, while all three are
        // printed.
        assertArrayEquals(lines(50, "two", "three"), shown());
        assertTrue(out.text(), out.text().endsWith("##SPE## one\n##SPE## two\n##SPE## three\n"));

        overlay.setMessage(2, "THREE");
        // The replaced message keeps its line.
        assertArrayEquals(lines(50, "two", "THREE"), shown());
    }
}
