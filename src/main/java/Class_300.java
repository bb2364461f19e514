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
        if (this.getDisplay().getCurrent() == null) {
            new SplashCanvas(this.getDisplay(), this);
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    final Display getDisplay() {
        return Display.getDisplay(this);
    }

    /**
     * The first call opens the file browser at "/". Later calls list its current folder again.
     */
    final void showFileBrowser() {
        if (this.browser == null) {
            this.browser = new FileBrowser(this);
        } else {
            new Thread(this.browser).start();
        }
    }

    final void exit() {
        this.destroyApp(true);
        this.notifyDestroyed();
    }

    /**
     * Shows text for timeout ms, then next, or the screen that was current when next is null.
     */
    final void showAlert(String text, int timeout, Displayable next) {
        Alert alert = new Alert(null, text, null, null);
        alert.setTimeout(timeout);
        if (next == null) {
            this.getDisplay().setCurrent(alert);
        } else {
            this.getDisplay().setCurrent(alert, next);
        }
    }
}
