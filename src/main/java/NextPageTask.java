/**
 * Calls nextPage on what PageCanvas.getReader returns for owner, off the UI thread.
 */
final class NextPageTask implements Runnable {
    private final PageCanvas owner;

    NextPageTask(PageCanvas owner) {
        this.owner = owner;
    }

    public final void run() {
        PageCanvas.getReader(this.owner).nextPage();
    }
}
