import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.List;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet Class_300 in MicroEmulator's headless mode, over a phone memory in a
 * temporary folder, and works it as a user does: keys and commands through the emulator.
 */
class Phone {
    /** The root c/ of the phone's memory. */
    static File root;

    static void start() throws Exception {
        File home = Files.createTempDirectory("phone").toFile();
        System.setProperty("user.home", home.getPath());
        root = new File(home, ".microemulator/filesystem/c");
        new File(root, "docs").mkdirs();
        Headless.main(new String[] {"--impl", "org.microemu.cldc.file.FileSystem", "--appclassloader", "system", "Class_300"});
        await("/");
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable current() {
        return display().getCurrent();
    }

    /** Waits up to 10 s for a screen with this title. */
    static Displayable await(String title) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Displayable shown = current();
            if (shown != null && title.equals(shown.getTitle())) {
                return shown;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no screen \"" + title + "\"; shown: " + current());
    }

    static void command(String label) throws Exception {
        Displayable shown = current();
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        for (Object command : (Vector<?>) commands.invoke(shown)) {
            if (((Command) command).getLabel().equals(label)) {
                display().commandAction((Command) command, shown);
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + shown);
    }

    /** Presses the key of a game action on the current canvas, and gives the MIDlet time to act. */
    static void key(int action) throws InterruptedException {
        display().keyPressed(((Canvas) current()).getKeyCode(action));
        Thread.sleep(300);
    }

    /** Highlights a row of the current list and runs the given command on it, or selects it. */
    static void onRow(String row, String label) throws Exception {
        List list = (List) current();
        list.setSelectedIndex(rows(list).indexOf(row), true);
        if (label == null) {
            // -5 is the phone's select key.
            display().keyPressed(-5);
        } else {
            command(label);
        }
    }

    static java.util.List<String> rows(List list) {
        java.util.List<String> rows = new java.util.ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            rows.add(list.getString(i));
        }
        return rows;
    }

    /** The lines that the current screen draws, in order. */
    static java.util.List<String> drawn() {
        final java.util.List<String> lines = new java.util.ArrayList<String>();
        display().paint(new Graphics() {
            public void drawString(String text, int x, int y, int anchor) {
                lines.add(text);
            }

            public void setColor(int red, int green, int blue) {
            }

            public void fillRect(int x, int y, int width, int height) {
            }

            public void setFont(Font font) {
            }
        });
        return lines;
    }

    /** Waits up to 10 s for the reader to show the page under this header, and returns its lines. */
    static java.util.List<String> page(String header) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            if (current() instanceof PageCanvas && drawn().get(0).equals(header)) {
                return drawn();
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no page " + header + "; shown: " + current());
    }

    /** Writes a .docx that holds only docProps/app.xml and word/document.xml. */
    static void docx(String name, int pages, String body) throws Exception {
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(root, name)));
        zip.putNextEntry(new ZipEntry("docProps/app.xml"));
        zip.write(("<Properties><Pages>" + pages + "</Pages></Properties>").getBytes("UTF-8"));
        zip.putNextEntry(new ZipEntry("word/document.xml"));
        zip.write(("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><w:document><w:body>" + body
                + "</w:body></w:document>").getBytes("UTF-8"));
        zip.close();
    }
}
