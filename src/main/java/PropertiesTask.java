/**
 * Runs FileBrowser.showProperties for one entry name on its own thread; the Properties command
 * starts it.
 */
final class PropertiesTask implements Runnable {
    private final String name;
    private final FileBrowser browser;

    PropertiesTask(FileBrowser browser, String name) {
        this.browser = browser;
        this.name = name;
    }

    public final void run() {
        this.browser.showProperties(this.name);
    }
}
