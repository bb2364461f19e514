/**
 * Calls nextPage on what Class_2a3.sub_157 returns for owner, off the UI thread.
 */
final class NextPageAction implements Runnable {
    private final Class_2a3 owner;

    NextPageAction(Class_2a3 owner) {
        this.owner = owner;
    }

    public final void run() {
        Class_2a3.sub_157(this.owner).nextPage();
    }
}
