/*
 * Shows one loaded page and turns user input into scrolling or page turns. showPage stores the
 * page, resets the scroll and makes the canvas current. paint wraps the text with TextWrapper,
 * draws the lines below the header and records the wrapped line count that the down key checks.
 * Next and Previous, by key or by command, start NextPageTask or PreviousPageTask on new threads,
 * and Back returns to the file browser through the MIDlet.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Shows one page of a document, wrapped to the screen width, under a line with the file name and
 * the page number. The up and down keys scroll a page that does not fit the screen.
 */
public final class PageCanvas extends Canvas implements CommandListener {
    private Class_300 app;
    private DocxReader reader;
    private Command nextCommand = new Command("Next", Command.ITEM, 1);
    private Command previousCommand = new Command("Previous", Command.ITEM, 2);
    private Command backCommand = new Command("Back", Command.BACK, 1);
    private Font font = Font.getDefaultFont();
    private String fileName = "";
    private String text = "";
    private int page;
    private int pageCount;
    /**
     * Index of the wrapped line drawn in row 1, just below the header.
     */
    private int topLine;
    private int lineCount;

    public PageCanvas(Class_300 app, DocxReader reader) {
        this.app = app;
        this.reader = reader;
        this.addCommand(this.nextCommand);
        this.addCommand(this.previousCommand);
        this.addCommand(this.backCommand);
        this.setCommandListener(this);
    }

    /**
     * Shows a newly loaded page from its top.
     */
    final void showPage(String fileName, String text, int page, int pageCount) {
        this.fileName = fileName;
        this.text = text;
        this.page = page;
        this.pageCount = pageCount;
        this.topLine = 0;
        this.app.getDisplay().setCurrent(this);
        this.repaint();
    }

    protected void paint(Graphics g) {
        int lineHeight = this.font.getHeight();
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        g.setColor(0, 0, 0);
        g.setFont(this.font);
        g.drawString(this.fileName + " " + this.page + "/" + this.pageCount, 0, 0, Graphics.TOP | Graphics.LEFT);
        TextWrapper wrapper = new TextWrapper(this.font, this.text, this.getWidth());
        int line = 0;
        int start = 0;
        int end;
        // Each value from nextLine ends the next line, and the previous end starts it, until -1.
        // Lines below the screen are drawn too.
        while ((end = wrapper.nextLine()) != -1) {
            if (line >= this.topLine) {
                // trim drops the spaces left at the break.
                g.drawString(this.text.substring(start, end).trim(), 0, (line - this.topLine + 1) * lineHeight, Graphics.TOP | Graphics.LEFT);
            }
            start = end;
            line++;
        }
        this.lineCount = line;
    }

    protected void keyPressed(int keyCode) {
        int action = this.getGameAction(keyCode);
        if (action == RIGHT) {
            // A new thread lets keyPressed return at once.
            new Thread(new NextPageTask(this)).start();
        } else if (action == LEFT) {
            new Thread(new PreviousPageTask(this)).start();
        } else if (action == UP && this.topLine > 0) {
            this.topLine--;
            this.repaint();
        } else if (action == DOWN && (this.topLine + this.getHeight() / this.font.getHeight()) <= this.lineCount) {
            // One line of the screen holds the file name.
            this.topLine++;
            this.repaint();
        }
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == this.nextCommand) {
            new Thread(new NextPageTask(this)).start();
        } else if (command == this.previousCommand) {
            new Thread(new PreviousPageTask(this)).start();
        } else if (command == this.backCommand) {
            this.app.showFileBrowser();
        }
    }

    /**
     * Hands the constructor's reader to code that holds only this canvas.
     */
    static DocxReader getReader(PageCanvas owner) {
        return owner.reader;
    }
}
