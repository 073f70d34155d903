package app.subtitle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HelpLinkListener implements ActionListener {

    private ResolutionDialog dialog;

    HelpLinkListener(ResolutionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        Helpers.BrowserLauncher.open("http://subtitle-help.example/zh/export-to-nles.html?client-lang=" + Strings.Links.langParam);
    }
}
