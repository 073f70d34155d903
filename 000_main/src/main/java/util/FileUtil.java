package util;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import org.apache.commons.io.FileUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.fluent.Request;

import net.openhft.hashing.LongHashFunction;
import java.awt.Dimension;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import javax.swing.JButton;
import org.dom4j.Document;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/** Window, URL and file helpers. */
public final class FileUtil {

    /** Places a window over its parent: mode 0 centres it, otherwise it goes to the parent's top left corner. */
    public static void placeWindow(Window window, Component parent, int mode) {
        if (parent == null || !parent.isShowing()) {
            window.setLocationRelativeTo(null);
        } else if (mode == 0) {
            window.setLocationRelativeTo(parent);
        } else {
            window.setLocation(parent.getLocationOnScreen().x + 40, parent.getLocationOnScreen().y + 40);
        }
    }

    /** Opens a web page in the desktop's browser. */
    public static void openUrl(String url) {
        try {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(new URI(url));
            } else {
                new ProcessBuilder("xdg-open", url).start();
            }
        } catch (Exception e) {
            System.err.println("Cannot open " + url + ": " + e.getMessage());
        }
    }

    /** The application's data folder: the setting arctime.data (system property, or env ARCTIME_DATA), else ~/.arctime. */
    public static File dataFolder() {
        String dir = System.getProperty("arctime.data", System.getenv("ARCTIME_DATA"));
        return dir != null && !dir.isEmpty() ? new File(dir) : new File(System.getProperty("user.home"), ".arctime");
    }

    /** A file in a sub-folder of the data folder; the sub-folder is made when missing. */
    public static File getFile(String folder, String name) {
        File dir = new File(dataFolder(), folder);
        dir.mkdirs();
        return new File(dir, name.startsWith("/") ? name.substring(1) : name);
    }

    /** A 64-bit hash (xxHash) of the file's bytes. */
    public static long checksum(File file) throws IOException {
        return LongHashFunction.xx().hashBytes(FileUtils.readFileToByteArray(file));
    }

    public static void write(File file, String text, String encoding) throws IOException {
        FileUtils.writeStringToFile(file, text, encoding);
    }

    public static boolean delete(File file) {
        return FileUtils.deleteQuietly(file);
    }

    /** Downloads url into file; false on any failure. */
    public static boolean download(String url, File file) {
        try {
            HttpResponse response = Request.Get(url).connectTimeout(10000).socketTimeout(60000).execute().returnResponse();
            if (response.getStatusLine().getStatusCode() != 200 || response.getEntity() == null) {
                return false;
            }
            try (InputStream in = response.getEntity().getContent()) {
                FileUtils.copyInputStreamToFile(in, file);
            }
            return file.isFile();
        } catch (IOException e) {
            return false;
        }
    }

    /** Gives a dialog button the height and some room beside its text. */
    public static void styleButton(JButton button, int height, int padding) {
        button.setPreferredSize(new Dimension(button.getPreferredSize().width + padding, height));
    }

    /** The path without the extension ext (any case), when it ends with it. */
    public static String stripExtension(String path, String ext) {
        return path.toLowerCase().endsWith(ext.toLowerCase()) ? path.substring(0, path.length() - ext.length()) : path;
    }

    /** Writes an XML document; a file name without .xml or .fcpxml gets the one of the document (fcpxml or xml). */
    public static void writeXml(File file, Document document, String encoding) throws IOException {
        String name = file.getName().toLowerCase();
        if (!name.endsWith(".xml") && !name.endsWith(".fcpxml")) {
            String root = document.getRootElement() == null ? "" : document.getRootElement().getName();
            file = new File(file.getPath() + (root.equals("fcpxml") ? ".fcpxml" : ".xml"));
        }
        OutputFormat format = OutputFormat.createPrettyPrint();
        format.setEncoding(encoding);
        format.setTrimText(false);
        try (OutputStream out = new FileOutputStream(file)) {
            XMLWriter writer = new XMLWriter(out, format);
            writer.write(document);
            writer.flush();
        }
    }

    /** Shows a folder in the desktop's file manager. */
    public static void openFolder(String folder) {
        try {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
                Desktop.getDesktop().open(new File(folder));
            } else {
                new ProcessBuilder("xdg-open", folder).start();
            }
        } catch (Exception e) {
            System.err.println("Cannot open " + folder + ": " + e.getMessage());
        }
    }

    /** The data folder, holding the data files that the jobs read (shipped in the resources /data/, copied on first use). */
    public static File defaultFolder() {
        File dir = dataFolder();
        dir.mkdirs();
        for (String name : new String[] {"xaet"}) {
            File file = new File(dir, name);
            if (!file.isFile()) {
                try (InputStream in = FileUtil.class.getResourceAsStream("/data/" + name)) {
                    if (in != null) {
                        FileUtils.copyInputStreamToFile(in, file);
                    }
                } catch (IOException e) {
                    System.err.println("Cannot copy " + name + ": " + e.getMessage());
                }
            }
        }
        return dir;
    }

    /** Opens the product's page (where a licence is bought). */
    public static void launch() {
        openUrl(i18n.Links.purchase);
    }

    /** The time now, as names of exports carry it. */
    public static String stamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
