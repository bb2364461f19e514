/*
 * Opens generated documents from the c/ list and checks the lines the reader draws. It covers
 * wrapping within the screen, list and break paragraphs, page turns by key and by command,
 * scrolling, and the alerts for a file that is not a zip and for one deleted after listing.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;

/** The reader. Each test opens a document from "c/" and leaves it there. */
public class ReaderTest {
    private static final String LONG = "Первый абзац, который длиннее ширины экрана и потому переносится на строки";
    /** One text run over three 1 KB chunks of document.xml, with letters split at both edges. */
    private static final String RUN = String.join(" ", Collections.nCopies(20, LONG));
    /** A word wider than the screen. */
    private static final String WORD = "ПротивопоставлениеПротивопоставлениеПротивопоставление";

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
        // The stated page count is 2, and the lastRenderedPageBreak before the last paragraph is
        // where page 2 begins.
        Phone.docx("two.docx", 2, "<w:p><w:r><w:t>" + RUN + "</w:t></w:r></w:p>"
                + "<w:p><w:r><w:t>" + WORD + "</w:t></w:r></w:p>"
                + "<w:p><w:pPr><w:pStyle w:val=\"ListParagraph\"/><w:numPr><w:ilvl w:val=\"1\"/></w:numPr></w:pPr>"
                + "<w:r><w:t>Пункт</w:t></w:r></w:p>"
                + "<w:p><w:pPr><w:pStyle w:val=\"ListParagraph\"/><w:numPr><w:ilvl w:val=\"0\"/></w:numPr></w:pPr>"
                + "<w:r><w:t>Второй пункт</w:t></w:r></w:p>"
                + "<w:p><w:r><w:t>до</w:t><w:br/><w:t>после</w:t></w:r></w:p>"
                + "<w:p><w:r><w:lastRenderedPageBreak/><w:t>Вторая страница</w:t></w:r></w:p>");
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < 100; i++) {
            body.append("<w:p><w:r><w:t>Строка ").append(i).append("</w:t></w:r></w:p>");
        }
        body.append("<w:p><w:r><w:lastRenderedPageBreak/><w:t>Конец</w:t></w:r></w:p>");
        // A hundred short paragraphs make page 1 taller than the screen, so the down key can
        // scroll it.
        Phone.docx("long.docx", 2, body.toString());
        FileOutputStream text = new FileOutputStream(new File(Phone.root, "bad.docx"));
        text.write("not a zip".getBytes());
        text.close();
        Phone.docx("gone.docx", 1, "");
        Phone.onRow("c/", null);
        Phone.await("c/");
    }

    @Test
    public void openShowsTheFirstPageAndBackReturnsToTheList() throws Exception {
        Phone.onRow("two.docx", null);
        List<String> lines = Phone.page("two.docx 1/2");
        for (String line : lines) {
            // Every drawn line, the header included, must fit the canvas width.
            assertTrue(line, Font.getDefaultFont().stringWidth(line) <= Phone.current().getWidth());
        }
        int wrapped = lines.indexOf("");
        // Lines before the first blank line are the wrapped run. trim removed the spaces at the
        // breaks, so joining the lines with single spaces gives the run back.
        assertEquals(RUN, String.join(" ", lines.subList(1, wrapped)));
        int list = lines.indexOf("-- Пункт");
        // The wide word is cut mid-word, so its pieces join back with no separator.
        assertEquals(WORD, String.join("", lines.subList(wrapped + 1, list)));
        // A list item's prefix has one dash more than its ilvl, and w:br starts a new line within
        // the paragraph.
        assertEquals("[-- Пункт, - Второй пункт, , до, после, , , , --- Конец страницы ---]",
                lines.subList(list, lines.size()).toString());
        Phone.command("Back");
        Phone.await("c/");
    }

    @Test
    public void nextAndPreviousTurnThePages() throws Exception {
        Phone.onRow("two.docx", null);
        Phone.page("two.docx 1/2");
        Phone.command("Next");
        assertEquals("[two.docx 2/2, Вторая страница, , --- Конец файла ---]", Phone.page("two.docx 2/2").toString());
        // Next on the last page does nothing; the left key goes back.
        Phone.key(Canvas.RIGHT);
        // key has already waited 300 ms, so this still sees 2/2 only if the right key left the
        // page unchanged.
        Phone.page("two.docx 2/2");
        Phone.key(Canvas.LEFT);
        Phone.page("two.docx 1/2");
        Phone.key(Canvas.RIGHT);
        Phone.page("two.docx 2/2");
        Phone.command("Previous");
        Phone.page("two.docx 1/2");
        Phone.command("Back");
        Phone.await("c/");
    }

    @Test
    public void upAndDownScrollALongPageAndTheNextPageStartsAfterIt() throws Exception {
        Phone.onRow("long.docx", null);
        List<String> top = Phone.page("long.docx 1/2");
        // paint draws every line, not just those on screen, so drawn() holds the whole page, with
        // the end-of-page lines after the last numbered line.
        assertEquals("Строка 99", top.get(top.size() - 5));
        Phone.key(Canvas.DOWN);
        // After one scroll the first text line is gone and the rest move up one row.
        assertEquals(top.subList(2, top.size()), Phone.drawn().subList(1, top.size() - 1));
        Phone.key(Canvas.UP);
        // The second UP is ignored at topLine 0, so the page is drawn as it was at first.
        Phone.key(Canvas.UP);
        assertEquals(top, Phone.drawn());
        Phone.command("Next");
        assertEquals("[long.docx 2/2, Конец, , --- Конец файла ---]", Phone.page("long.docx 2/2").toString());
        Phone.command("Back");
        Phone.await("c/");
    }

    @Test
    public void aFileThatIsNotWordShowsTheErrorAndTheListGoesOn() throws Exception {
        final List<Throwable> crashes = new ArrayList<Throwable>();
        // Exceptions that escape any thread are collected, so the last assert fails if one of them
        // ended a thread.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        Phone.onRow("bad.docx", null);
        assertEquals("Произошла ошибка при чтении свойств:\nЭто не правильный файл Word.", alert());
        Phone.await("c/");
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals("[]", crashes.toString());
    }

    @Test
    public void aMissingFileShowsItsAlert() throws Exception {
        // Deleting the file after listing leaves its row in place while the file is gone.
        new File(Phone.root, "gone.docx").delete();
        Phone.onRow("gone.docx", null);
        assertEquals("Файл не существует.\nВыберите другой файл и повторите попытку.", alert());
        Phone.await("c/");
    }

    /** Waits for an alert and returns its text. */
    private static String alert() throws InterruptedException {
        // Polls for up to 5 s; if no alert shows, the cast below throws ClassCastException.
        for (int i = 0; i < 50 && !(Phone.current() instanceof Alert); i++) {
            Thread.sleep(100);
        }
        return ((Alert) Phone.current()).getString();
    }
}
