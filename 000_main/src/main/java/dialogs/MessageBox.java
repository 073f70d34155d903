/*
 * Prints the message to standard output and, when a display is available, also shows it in a
 * dialog over the main window.
 */
package dialogs;

import javax.swing.JOptionPane;

import org.arctime.main.ArcTime;

/** A message box over the main window. */
public final class MessageBox {

    public static void show(String message) {
        System.out.println(message);
        if (!java.awt.GraphicsEnvironment.isHeadless()) {
            JOptionPane.showMessageDialog(ArcTime.mainFrame, message);
        }
    }
}
