/**
 * Calls previousPage on what PageCanvas.getReader returns for owner, off the UI thread.
 */
final class PreviousPageAction implements Runnable {
    private final PageCanvas owner;

    PreviousPageAction(PageCanvas owner) {
        this.owner = owner;
    }

    public final void run() {
        PageCanvas.getReader(this.owner).previousPage();
    }
}
