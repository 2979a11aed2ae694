/*
 * Stand-in for the nescer tools library (not served by any registry): written from the callers in
 * this project. Image scaling to JPEG bytes, number text conversion and day comparison.
 */
package nescer.tools.utl;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import javax.imageio.ImageIO;

public class NsrTools {

    /**
     * JPEG bytes of the image scaled to fit width x height keeping its proportions; a size of 0 or
     * less keeps the image's own size.
     */
    public static byte[] getScaleJPGImage(BufferedImage image, int width, int height) throws IOException {
        if (width <= 0 || height <= 0) {
            width = image.getWidth();
            height = image.getHeight();
        }
        double scale = Math.min((double) width / image.getWidth(), (double) height / image.getHeight());
        int w = Math.max(1, (int) Math.round(image.getWidth() * scale));
        int h = Math.max(1, (int) Math.round(image.getHeight() * scale));
        BufferedImage scaled = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = scaled.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        g.drawImage(image, 0, 0, w, h, null);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(scaled, "jpg", out);
        return out.toByteArray();
    }

    /**
     * The number in the text, grouping commas and spaces allowed ("1,234.50"); blank or null gives
     * 0.0. Other text throws NumberFormatException.
     */
    public static double convertDouble(String text) {
        if (text == null || text.trim().isEmpty()) {
            return 0d;
        }
        return Double.parseDouble(text.replace(",", "").replace(" ", ""));
    }

    /**
     * Compares the calendar days of the two dates (time of day ignored): -1, 0 or 1. A null date
     * compares as the same day.
     */
    public static int compareDates(Date a, Date b) {
        if (a == null || b == null) {
            return 0;
        }
        return Integer.signum(Integer.compare(day(a), day(b)));
    }

    private static int day(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.YEAR) * 10000 + cal.get(Calendar.MONTH) * 100 + cal.get(Calendar.DAY_OF_MONTH);
    }
}
