/*
 * Timer task that leaves the splash screen by calling SplashCanvas.hide when it fires.
 */
import java.util.TimerTask;

class SplashTimerTask extends TimerTask {
    private SplashCanvas canvas;

    SplashTimerTask(SplashCanvas canvas) {
        this.canvas = canvas;
    }

    public void run() {
        SplashCanvas.hide(this.canvas);
    }
}
