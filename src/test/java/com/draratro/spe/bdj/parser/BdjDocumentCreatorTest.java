/*
 * Checks BdjDocumentCreator and DomPruner. The same document read from a file and from a reader in
 * both modes must give the same tree. Broken, missing and non-well-formed input must be logged
 * with its line, while whatever was read stays in the tree. Pruning must keep, among same-named
 * elements, the one whose attributes match the wanted values.
 */
package com.draratro.spe.bdj.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

import player.PlayerOutput;

public class BdjDocumentCreatorTest
{
    @Rule
    public PlayerOutput out = new PlayerOutput();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Exercises the hard cases: a skipped declaration, a DOCTYPE whose internal subset holds '>'
     * inside quotes and brackets, a comment holding a tag, both quote kinds, entity and character
     * references, and an empty element nested in another.
     */
    private static final String MENU = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
        + "<!DOCTYPE menu [ <!ENTITY copy \"(c) > 'x'\"> ]>\n<!-- the <menu> -->\n"
        + "<menu id=\"m1\" title='A &amp; B'>\n<item>x &lt; y &#65;&#x42;</item>\n<group><item/></group>\n</menu>\n";

    private File write(String xml) throws Exception
    {
        File file = folder.newFile();
        FileOutputStream stream = new FileOutputStream(file);
        stream.write(xml.getBytes("UTF-8"));
        stream.close();
        return file;
    }

    private Element read(String xml, boolean validating) throws Exception
    {
        return new BdjDocumentCreator(new InputStreamReader(new ByteArrayInputStream(xml.getBytes("UTF-8")), "UTF-8"),
            validating).getRootElement();
    }

    @Test
    public void aFileOrAReaderGivesTheTree() throws Exception
    {
        // One root from a file path, one from a reader without validation, one with it; all three
        // must match.
        Element[] roots = { new BdjDocumentCreator(write(MENU).getPath()).getRootElement(), read(MENU, false), read(MENU, true) };
        for (Element root : roots)
        {
            assertEquals("menu", root.a());
            NamedNodeMap attributes = root.getAttributes();
            Hashtable values = new Hashtable();
            for (int i = 0; i < attributes.getLength(); i++)
            {
                values.put(attributes.item(i).e(), attributes.item(i).f());
            }
            assertEquals("{id=m1, title=A & B}", new java.util.TreeMap(values).toString());

            NodeList items = root.getElementsByTagName("item");
            // Both item elements count: the direct child and the one nested in group.
            assertEquals(2, items.getLength());
            assertEquals("x < y AB", items.item(0).getChildNodes().item(0).f());
            assertFalse(((Element) items.item(1)).p());
        }

        BdjDocumentCreator.dumpNode(roots[0], 0);
        // Each level deepens the indent by one space: menu at 0, its attributes and children at 1,
        // group's item at 2.
        assertTrue(out.text(), out.text().matches("(?s)#SPE# <menu>\n.*#SPE#  \\[id = m1\\]\n.*"
            + "#SPE#  <item>\n#SPE# ~  x < y AB\n.*#SPE#  <group>\n#SPE#   <item>\n.*"));
    }

    @Test
    public void aBrokenFileIsLoggedWithItsLine() throws Exception
    {
        Element root = new BdjDocumentCreator(write("<a>\n<b>\n</a>\n").getPath()).getRootElement();
        // The tree keeps what came before the error: the "\n" text at 0, then b.
        assertEquals("b", ((Element) root.getChildNodes().item(1)).a());
        assertTrue(out.text(), out.text().contains("unexpected closing tag for a . Expecting closing tag for b. line:3"));

        assertNull(new BdjDocumentCreator(new File(folder.getRoot(), "missing.xml").getPath()).getRootElement());
        assertTrue(out.text(), out.text().contains("FileNotFoundException"));
    }

    @Test
    public void parseValidatingRefusesWhatParseLetsPass() throws Exception
    {
        assertEquals("&nbsp;x", read("<a>&nbsp;x</a>", false).getChildNodes().item(0).f());
        read("<a/>\n<b/>", false);
        assertFalse(out.text(), out.text().contains("Error"));

        assertFalse(read("<a>&nbsp;x</a>", true).p());
        assertTrue(out.text(), out.text().contains("unknown entity &nbsp;. line:1"));
        assertEquals("a", read("<a/>\n<b/>", true).a());
        assertTrue(out.text(), out.text().contains("second root element b. line:2"));
    }

    @Test
    public void domPrunerKeepsTheBestMatchOfEachName() throws Exception
    {
        Element root = read("<r><opt lang=\"en\">1</opt><opt lang=\"fr\">2</opt><opt>3</opt>"
            + "<opt lang=\"en\" region=\"us\">4<sub lang=\"de\"/><sub lang=\"en\"/></opt><x lang=\"de\"/></r>", false);
        Hashtable wanted = new Hashtable();
        wanted.put("lang", "en");
        wanted.put("region", "us");
        DomPruner.prune(root, wanted);

        // Among r's children only the opt whose lang and region both match survives, and x, whose
        // only lang differs, is gone.
        assertEquals(1, root.getChildNodes().getLength());
        NodeList kept = root.getChildNodes().item(0).getChildNodes();
        assertEquals(2, kept.getLength());
        // Inside the kept opt, the text "4" remains, and of the two sub elements only the en one.
        assertEquals("4", kept.item(0).f());
        assertEquals("en", kept.item(1).getAttributes().item(0).f());
    }
}
