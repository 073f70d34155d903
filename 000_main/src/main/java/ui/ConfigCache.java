package ui;

import javax.swing.JTextArea;

/** The script text of the main window's text panel, and its store. */
public class ConfigCache {

    private static final ConfigCache instance = new ConfigCache();

    public final Store store = new Store();

    public static ConfigCache getInstance() {
        return instance;
    }

    public static class Store {

        public final JTextArea area = new JTextArea();
        private String name = "script.txt";

        public String current() {
            return area.getText();
        }

        public String currentName() {
            return name;
        }

        /** Replaces the script text; with select, the caret goes to its start. */
        public void save(String text, boolean select) {
            area.setText(text);
            if (select) {
                area.setCaretPosition(0);
            }
        }
    }
}
