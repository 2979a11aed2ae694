/*
 * Stand-in for the nescer tools library (not served by any registry): written from the callers in
 * this project. A splash window showing an image with the version written over it while a worker
 * thread runs; it closes itself when the worker ends.
 */
package nescer.tools.frm;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JComponent;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

public class SplashForm extends JWindow {

    private final Thread worker;
    private Image image;
    private String version = "";

    public SplashForm(Thread worker) {
        this.worker = worker;
        setContentPane(new JComponent() {
            @Override
            protected void paintComponent(Graphics g) {
                if (image != null) {
                    g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
                }
                g.setColor(Color.DARK_GRAY);
                g.setFont(getFont() == null ? new Font(Font.SANS_SERIF, Font.BOLD, 12) : getFont().deriveFont(Font.BOLD));
                g.drawString(version, getWidth() - g.getFontMetrics().stringWidth(version) - 10, getHeight() - 10);
            }
        });
        setSize(400, 250);
    }

    public void setImage(Image image) {
        this.image = image;
        if (image != null && image.getWidth(null) > 0) {
            setSize(image.getWidth(null), image.getHeight(null));
        }
        setLocationRelativeTo(null);
    }

    public void setVersion(String version) {
        this.version = version == null ? "" : version;
        repaint();
    }

    /**
     * Starts the worker and a watcher that closes the splash when the worker ends.
     */
    public void start() {
        worker.start();
        Thread watcher = new Thread(() -> {
            try {
                worker.join();
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
            }
            SwingUtilities.invokeLater(this::dispose);
        }, "SplashForm");
        watcher.setDaemon(true);
        watcher.start();
    }
}
