/*
 * Shows a full-screen splash with an image and a loading line on a blue background, then hands
 * over to the file browser two seconds later. paint picks the large or small image by screen size
 * and schedules a SplashTimerTask. hide cancels the timer and calls showFileBrowser.
 */
import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashCanvas extends Canvas {
    private Timer timer = new Timer();
    private Class_300 app;
    private Image splashImage;

    public SplashCanvas(Display display, Class_300 app) {
        this.app = app;
        this.setFullScreenMode(true);
        display.setCurrent(this);
    }

    protected void paint(Graphics g) {
        int width = this.getWidth();
        int height = this.getHeight();
        g.setColor(128, 146, 255);
        g.fillRect(0, 0, width, height);

        try {
            // Screens of at least 240 by 320 get the large image, placed as if it were 320 pixels
            // tall, so a height of 400 puts its top at 40. Smaller screens are treated as having a
            // 160-pixel-tall image.
            if (width >= 240 && height >= 320) {
                this.splashImage = Image.createImage("/images/dxr.jpg");
            } else {
                this.splashImage = Image.createImage("/images/dxrsmall.jpg");
            }
        } catch (IOException e) {
            this.splashImage = null;
        }

        if (width >= 240 && height >= 320) {
            g.drawImage(this.splashImage, width / 2, (height - 320) / 2, Graphics.HCENTER | Graphics.TOP);
        } else {
            g.drawImage(this.splashImage, width / 2, (height - 160) / 2, Graphics.HCENTER | Graphics.TOP);
        }

        g.setColor(255, 255, 255);
        g.drawString("Загрузка...", width / 2, height - 8, Graphics.HCENTER | Graphics.BOTTOM);
        // Every repaint schedules one more hide for two seconds later.
        this.scheduleHide();
    }

    protected void scheduleHide() {
        this.timer.schedule(new SplashTimerTask(this), 2000L);
    }

    /**
     * Cancelling the timer drops further scheduled hides. Full-screen mode ends before
     * showFileBrowser.
     */
    static void hide(SplashCanvas canvas) {
        canvas.timer.cancel();
        canvas.setFullScreenMode(false);
        canvas.app.showFileBrowser();
    }
}
