package o;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import locale.Links;
import ui.ButtonStyler;

final class InfoHelpListener implements ActionListener {

    private ExportInfoDialog dialog;

    InfoHelpListener(ExportInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        ButtonStyler.open("http://subtitle-app.example/zh/export-to-nles.html?client-lang=" + Links.clientLanguage);
    }
}
