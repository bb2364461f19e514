import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. It shows the splash, then the file browser, and shows errors in alerts.
 */
public class Class_300 extends MIDlet {
    private FileBrowser browser;

    protected void startApp() {
        // A resumed MIDlet keeps its current screen.
        if (this.sub_1b3().getCurrent() == null) {
            new SplashCanvas(this.sub_1b3(), this);
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    final Display sub_1b3() {
        return Display.getDisplay(this);
    }

    /**
     * The first call opens the file browser at "/". Later calls list its current folder again.
     */
    final void sub_11f() {
        if (this.browser == null) {
            this.browser = new FileBrowser(this);
        } else {
            new Thread(this.browser).start();
        }
    }

    final void sub_16f() {
        this.destroyApp(true);
        this.notifyDestroyed();
    }

    /**
     * Shows text for timeout ms, then next, or the screen that was current when next is null.
     */
    final void sub_1f9(String text, int timeout, Displayable next) {
        Alert alert = new Alert(null, text, null, null);
        alert.setTimeout(timeout);
        if (next == null) {
            this.sub_1b3().setCurrent(alert);
        } else {
            this.sub_1b3().setCurrent(alert, next);
        }
    }
}
