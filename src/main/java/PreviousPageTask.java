/**
 * Calls previousPage on what PageCanvas.getReader returns for owner, off the UI thread.
 */
final class PreviousPageTask implements Runnable {
    private final PageCanvas owner;

    PreviousPageTask(PageCanvas owner) {
        this.owner = owner;
    }

    public final void run() {
        PageCanvas.getReader(this.owner).previousPage();
    }
}
