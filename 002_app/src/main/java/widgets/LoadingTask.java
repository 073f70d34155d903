/*
 * Panel that draws a bar animation while a Swing timer runs. load() records the start time and
 * starts a timer that fires every 40 ms and repaints. paintComponent draws sixteen translucent
 * bars whose heights follow sine waves of the time since that start. started is -1 when idle; that
 * skips the drawing.
 */
package widgets;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.Timer;

/** A panel that draws a bouncing-bars loading animation behind its content for a few seconds after load(). */
public final class LoadingTask extends JPanel {

    private final int seconds;
    private final Timer timer;
    private long started = -1;

    /** seconds: how long the animation runs after each load(). */
    public LoadingTask(int seconds) {
        this.seconds = seconds;
        timer = new Timer(40, e -> {
            // Once more than seconds*1000 ms have passed (3000 ms for 3), the timer stops itself
            // and resets started, and the final repaint clears the bars.
            if (System.currentTimeMillis() - started > this.seconds * 1000L) {
                ((Timer) e.getSource()).stop();
                started = -1;
            }
            repaint();
        });
    }

    public void reset() {
        timer.stop();
        started = -1;
        repaint();
    }

    public void load() {
        started = System.currentTimeMillis();
        timer.start();
    }

    public void startAnimation() {
        load();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (started < 0) {
            return;
        }
        double t = (System.currentTimeMillis() - started) / 1000.0;
        int bars = 16;
        // The width is split into 32 slots of at least 1 px; a 320 px panel gives 10 px bars at x
        // = 5, 25, 45 and so on.
        int w = Math.max(1, getWidth() / (bars * 2));
        g.setColor(new Color(30, 136, 229, 60));
        for (int i = 0; i < bars; i++) {
            // Each bar lags the previous one by 0.6 rad and rises from the bottom to at most a
            // third of the panel height.
            int h = (int) ((Math.sin(t * 6 + i * 0.6) + 1) / 2 * getHeight() / 3);
            g.fillRect(i * 2 * w + w / 2, getHeight() - h, w, h);
        }
    }
}
