/*
 * Stand-in for the nescer table library (not served by any registry): written from the callers in
 * this project. Column widths of a table kept in <path>/<modelName>.properties, one entry per
 * column: the column index as key, the width in pixels as value.
 */
package nescer.table.utl;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.swing.JTable;

public class TabSettings {

    private static String path = "";

    public static void setPath(String dir) {
        path = dir;
    }

    /**
     * Applies the saved widths when the file exists; otherwise the table stays as it is.
     */
    public static void loadColsSet(JTable table, String modelName) {
        File file = new File(path, modelName + ".properties");
        if (!file.isFile()) {
            return;
        }
        Properties widths = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            widths.load(in);
        } catch (IOException ex) {
            return;
        }
        for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
            String width = widths.getProperty(String.valueOf(i));
            if (width != null && width.trim().matches("\\d+")) {
                table.getColumnModel().getColumn(i).setPreferredWidth(Integer.parseInt(width.trim()));
            }
        }
    }
}
