/**
 * Lists the browser's current directory again on a separate thread; the Back command starts it.
 */
final class FileListTask implements Runnable {
    private final FileBrowser browser;

    FileListTask(FileBrowser browser) {
        this.browser = browser;
    }

    public final void run() {
        this.browser.showFileList();
    }
}
