/**
 * Runs off the command thread. A name that neither ends in '/' nor is ".." is opened as a document
 * by building a DocxReader on the current path plus that name; any other name goes to
 * changeDirectory.
 */
final class OpenEntryTask implements Runnable {
    private final String entryName;
    private final FileBrowser browser;

    OpenEntryTask(FileBrowser browser, String entryName) {
        this.browser = browser;
        this.entryName = entryName;
    }

    public final void run() {
        if (!this.entryName.endsWith("/") && !this.entryName.equals("..")) {
            Class_300 app = FileBrowser.getApp(this.browser);
            String path = FileBrowser.getPath(this.browser) + this.entryName;
            new DocxReader(app, path);
        } else {
            this.browser.changeDirectory(this.entryName);
        }

    }
}
