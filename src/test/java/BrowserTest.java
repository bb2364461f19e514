/*
 * Runs the MIDlet on a temporary phone memory that holds a.docx, notes.txt and an empty docs
 * folder. It checks the root list, the filtered folder listing with its ".." row, and the
 * Properties form for a file and for a folder. All tests share the one MIDlet started in start().
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

/** The start, browsing and the Properties form. Each test starts and ends at "/". */
public class BrowserTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
        Phone.docx("a.docx", 1, "<w:p><w:r><w:t>a</w:t></w:r></w:p>");
        new FileOutputStream(new File(Phone.root, "notes.txt")).close();
    }

    @Test
    public void startListsTheRoots() throws Exception {
        // The only root of the emulated file system is c/, the folder Phone.root.
        assertEquals("[c/]", Phone.rows((List) Phone.await("/")).toString());
    }

    @Test
    public void browseShowsFoldersAndDocxOnlyAndGoesUp() throws Exception {
        Phone.onRow("c/", null);
        java.util.List<String> rows = Phone.rows((List) Phone.await("c/"));
        assertEquals("..", rows.get(0));
        assertTrue(rows.contains("docs/"));
        assertTrue(rows.contains("a.docx"));
        assertFalse(rows.contains("notes.txt"));
        assertEquals(3, rows.size());

        Phone.onRow("docs/", null);
        assertEquals("[..]", Phone.rows((List) Phone.await("c/docs/")).toString());
        Phone.onRow("..", null);
        Phone.await("c/");
        Phone.onRow("..", null);
        Phone.await("/");

        // A folder gone when selected leaves its list on screen, and ".." goes up from that list.
        Phone.onRow("c/", null);
        Phone.await("c/");
        File docs = new File(Phone.root, "docs");
        // docs is empty, so delete removes it while its row still stands in the list.
        docs.delete();
        Phone.onRow("docs/", null);
        // No new screen appears to wait for, so a fixed pause lets the selection finish.
        Thread.sleep(500);
        // Recreating docs restores the folder that propertiesOfAFileAndAFolder lists.
        docs.mkdir();
        Phone.onRow("..", null);
        Phone.await("/");
    }

    @Test
    public void propertiesOfAFileAndAFolder() throws Exception {
        Phone.onRow("c/", null);
        Phone.await("c/");
        Phone.onRow("a.docx", "Properties");
        String info = ((TextField) ((Form) Phone.await("File: a.docx")).get(0)).getString();
        assertTrue(info, info.startsWith("Last Modified: "));
        // a.docx holds only two small entries, and the test expects its size to show as 0kB.
        assertTrue(info, info.contains("\nFilesize: 0kB\n"));
        assertTrue(info, info.endsWith("Read Access: yes"));
        Phone.command("Back");
        Phone.await("c/");

        Phone.onRow("docs/", "Properties");
        info = ((TextField) ((Form) Phone.await("File: docs/")).get(0)).getString();
        // Folders report their size under "Size" rather than "Filesize".
        assertTrue(info, info.contains("\nSize: 0kB\n"));
        Phone.command("Back");
        Phone.await("c/");
        Phone.onRow("..", null);
        Phone.await("/");
    }
}
