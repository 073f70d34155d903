/*
 * Save button handler for the overlay dialog: builds metadata holding the JSON-escaped text and
 * ASS style string and renders the current text at the dialog's width and height. It then writes
 * the image and metadata to the loaded PNG and reports success or failure in the status label.
 */
package app.subtitle;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import i18n.Labels;
import org.apache.commons.text.StringEscapeUtils;
import png.ImageRenderer;
import png.PngMeta;
import style.AssStyle;

final class SaveXmlActionListener implements ActionListener {
	private PngOverlayDialog dialog;

	SaveXmlActionListener(PngOverlayDialog d) {
		this.dialog = d;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// Does nothing until a PNG has been loaded.
		if (dialog.pngFile != null) {
			JsonObject metaJson = new JsonObject();
			JsonArray array = new JsonArray();
			JsonObject pngContentObj = new JsonObject();
			pngContentObj.addProperty("key", "TextContent");
			// Escaped here and unescaped by loadFromFile and readTextContent, so quotes and line
			// breaks survive the round trip.
			pngContentObj.addProperty("value", StringEscapeUtils.escapeJson(dialog.textContent));
			array.add(pngContentObj);
			JsonObject pngContentObj0 = new JsonObject();
			pngContentObj0.addProperty("key", "AssStyleString");
			AssStyle assStyleObj = dialog.assStyle;
			String assStyleString = assStyleObj.toString();
			pngContentObj0.addProperty("value", StringEscapeUtils.escapeJson(assStyleString));
			array.add(pngContentObj0);
			metaJson.add("array", array);
			dialog.renderedImage = ((ImageRenderer) dialog.renderer).render(dialog.width, dialog.height, dialog.textContent, dialog.assStyle);

			try {
				PngMeta.write(dialog.renderedImage, dialog.pngFile, metaJson);
				dialog.statusLabel.setText(dialog.pngFile.getPath() + Labels.savedSuffix);
			} catch (Exception ex) {
				dialog.statusLabel.setText(dialog.pngFile.getPath() + Labels.saveFailedSuffix);
			}

		}
	}
}
