package gui;

import javax.swing.JOptionPane;

import org.arctime.main.ArcTime;

/** The log: lines go to standard output and the main window's status line; show/showWarning also tell the user in a box. */
public final class Logger {

    public static void log(String message) {
        System.out.println(message);
        if (ArcTime.mainFrame != null) {
            ArcTime.status.setText(message);
        }
    }

    public static void show(String message) {
        log(message);
        if (!java.awt.GraphicsEnvironment.isHeadless()) {
            JOptionPane.showMessageDialog(ArcTime.mainFrame, message);
        }
    }

    public static void showWarning(String message) {
        log(message);
        if (!java.awt.GraphicsEnvironment.isHeadless()) {
            JOptionPane.showMessageDialog(ArcTime.mainFrame, message, i18n.AppConstants.appTitle, JOptionPane.WARNING_MESSAGE);
        }
    }
}
