package lang;

import java.util.ArrayList;
import java.util.List;

import app.i18n.AppConfig;

/** The recognition languages: codes ("zh", "en", ...) and their names, from the string tables' translans.txt. */
public final class LanguageCodes {

    public final String[] codes;
    public final String[] names;

    public LanguageCodes() {
        List<String> c = new ArrayList<String>();
        List<String> n = new ArrayList<String>();
        List lines = AppConfig.loadTranslations();
        if (lines != null) {
            for (Object o : lines) {
                String line = ((String) o).trim();
                int sp = line.indexOf(' ');
                if (sp > 0) {
                    c.add(line.substring(0, sp));
                    n.add(line.substring(sp + 1).trim());
                }
            }
        }
        codes = c.toArray(new String[0]);
        names = n.toArray(new String[0]);
    }

    /** The name of a language code; the code itself when unknown. */
    public String nameFor(String code) {
        for (int i = 0; i < codes.length; i++) {
            if (codes[i].equals(code)) {
                return names[i];
            }
        }
        return code;
    }
}
