import java.util.TimerTask;

/**
 * Fires once to dismiss the splash canvas and move on.
 */
class SplashTimerTask extends TimerTask {
    private SplashCanvas canvas;

    private SplashTimerTask(SplashCanvas canvas, byte marker) {
        this.canvas = canvas;
    }

    public void run() {
        SplashCanvas.hide(this.canvas);
    }

    SplashTimerTask(SplashCanvas canvas) {
        this(canvas, (byte) 0);
    }
}
