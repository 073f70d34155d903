/*
 * Paints the overlay dialog's picture centred on a dark grey panel, or a fresh rendering of it
 * while the button is pressed.
 */
package app.subtitle;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/** The picture of the PNG being edited, fitted into the panel; while the preview button is pressed, the text rendered anew. */
final class PreviewCanvas extends JPanel {
    private final PngOverlayDialog dialog;

    PreviewCanvas(PngOverlayDialog owner) {
        dialog = owner;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.setColor(Color.DARK_GRAY);
        g.fillRect(0, 0, getWidth(), getHeight());
        BufferedImage picture = dialog.image;
        // Rendering runs again on every paint while pressed; nothing is cached.
        if (dialog.pressed) {
            picture = dialog.renderer.render(dialog.width, dialog.height, dialog.textContent, dialog.assStyle);
        }
        // With no picture, only the grey background shows.
        if (picture == null) {
            return;
        }
        // The smaller ratio keeps the whole picture inside: 1920x1080 in a 960x720 panel gives
        // 0.5, so a 960x540 picture is drawn 90 pixels down.
        float scale = Math.min((float) getWidth() / picture.getWidth(), (float) getHeight() / picture.getHeight());
        int w = Math.round(picture.getWidth() * scale);
        int h = Math.round(picture.getHeight() * scale);
        g.drawImage(picture, (getWidth() - w) / 2, (getHeight() - h) / 2, w, h, null);
    }
}
