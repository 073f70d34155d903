/*
 * Dialog for editing the text of a subtitle PNG that carries its own metadata. A PNG arrives
 * through the open button or by drag and drop, and loadFromFile reads its width, height, text and
 * ASS style before loading the image and enabling save and preview. The text field feeds
 * textContent through TextCaretListener, and PressHighlightListener sets pressed while preview is
 * held. SaveXmlActionListener renders textContent with assStyle at the stored size and writes the
 * image and metadata back to pngFile.
 */
package app.subtitle;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import i18n.Labels;
import org.apache.commons.text.StringEscapeUtils;
import org.arctime.main.ArcTime;
import png.DefaultRenderer;
import png.PngMeta;
import style.AssStyle;
import util.FileUtil;
import fonts.Fonts;
import icons.IconSet;

public final class PngOverlayDialog extends JDialog implements DropTargetListener {
	/**
	 * Create the dialog.
	 */
	public PngOverlayDialog() {
		this.setIconImage(IconSet.image);
		this.setTitle(Labels.overlayTitle);
		this.renderer = new DefaultRenderer();
		this.setMinimumSize(new Dimension(650, 420));
		this.setBounds(100, 100, 800, 600);
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		this.canvas = new PreviewCanvas(this);
		this.canvas.setBorder((new LineBorder(Color.RED)));
		this.getContentPane().add(this.canvas, "Center");

		JPanel jpanel;
		(jpanel = new JPanel()).setPreferredSize(new Dimension(10, 30));
		this.getContentPane().add(jpanel, "South");
		jpanel.setLayout(new BorderLayout(0, 0));

		JButton jbutton;
		(jbutton = new JButton(Labels.openPngButton)).addActionListener(new OpenPngFileListener(this));
		jpanel.add(jbutton, "West");
		this.textField = new JTextField();
		this.textField.setFont(Fonts.inputFont);
		this.textField.setColumns(10);
		this.textField.addCaretListener(new TextCaretListener(this));
		jpanel.add(this.textField, "Center");
		this.buttonPanel = new JPanel();
		this.buttonPanel.setLayout(new BorderLayout(0, 0));
		jpanel.add(this.buttonPanel, "East");
		this.saveButton = new JButton(Labels.savePngButton);
		this.saveButton.setFocusable(false);
		// Save and preview stay disabled until a PNG passes the metadata check in loadFromFile.
		this.saveButton.setEnabled(false);
		this.buttonPanel.add(this.saveButton, "East");
		this.previewButton = new JButton(Labels.previewText);
		this.previewButton.setToolTipText(Labels.previewTooltip);
		this.previewButton.addMouseListener(new PressHighlightListener(this));
		this.previewButton.setFocusable(false);
		this.previewButton.setEnabled(false);
		this.buttonPanel.add(this.previewButton, "West");
		this.saveButton.addActionListener(new SaveXmlActionListener(this));
		this.statusLabel = new JLabel(Labels.pngHint);
		this.getContentPane().add(this.statusLabel, "North");
		FileUtil.placeWindow(this, ArcTime.mainFrame, 0);
		// Registers this dialog as its own drop target, so dropped files reach drop.
		new DropTarget(this, 3, this);
	}

	final void loadFromFile(File pngFileObj) {
		this.pngFile = pngFileObj;
		// Counts recognised keys: width, height, TextContent and AssStyleString each add one.
		int validCount = 0;
		try {
			JsonArray chunkArray = PngMeta.read(this.pngFile);
			if (chunkArray != null) {
				for (int i = 0; i < chunkArray.size(); ++i) {
					JsonObject itemObj;
					String key = (itemObj = chunkArray.get(i).getAsJsonObject()).get("key").getAsString();
					String value = itemObj.get("value").getAsString();
					if (key.equals("width")) {
						this.width = Integer.parseInt(value);
						++validCount;
					}

					if (key.equals("height")) {
						this.height = Integer.parseInt(value);
						++validCount;
					}

					if (key.equals("TextContent")) {
						// The value is stored escaped, so it is unescaped before use;
						// SaveXmlActionListener escapes it again on the way back.
						this.textContent = StringEscapeUtils.unescapeJson(value);
						this.textField.setText(this.textContent);
						++validCount;
					}

					if (key.equals("AssStyleString")) {
						this.assStyle.parse(StringEscapeUtils.unescapeJson(value), false);
						System.out.println(StringEscapeUtils.unescapeJson(value));
						++validCount;
					}
				}
			}

			// At least 4 hits are needed. A PNG holding all four keys once is accepted, while one
			// lacking AssStyleString scores 3, shows the invalid-PNG message and leaves the
			// buttons and image as they were.
			if (chunkArray == null || validCount < 4) {
				JOptionPane.showMessageDialog(this, Labels.invalidPngMessage);
				return;
			}

			this.saveButton.setEnabled(true);
			this.previewButton.setEnabled(true);
			this.statusLabel.setText(this.pngFile.getPath());
			// The image is read only after the metadata check passes, so a rejected file never
			// replaces the preview image.
			this.image = ImageIO.read(this.pngFile);
			this.canvas.repaint();
		} catch (IOException ex) {
			// A read failure in either the metadata or the image only updates the status label.
			this.statusLabel.setText(Labels.readError);
		}
	}

	/**
	 * Returns the unescaped TextContent from a PNG's metadata, or a single space when the file is
	 * missing, cannot be read or has no such key; if the key repeats, the last value wins.
	 */
	public static String readTextContent(File pngFile) {
		if (!pngFile.exists()) {
			return " ";
		} else {
			String standardText = " ";

			try {
				JsonArray parsedArray;
				if ((parsedArray = PngMeta.read(pngFile)) != null) {
					for(int i = 0; i < parsedArray.size(); ++i) {
						JsonObject parsedObj;
						String keyValue = (parsedObj = parsedArray.get(i).getAsJsonObject()).get("key").getAsString();
						String currentValue = parsedObj.get("value").getAsString();
						if (keyValue.equals("TextContent")) {
							standardText = StringEscapeUtils.unescapeJson(currentValue);
						}
					}
				}
			} catch (IOException ex) {
			}

			return standardText;
		}
	}

	/**
	 * Size used for rendering on save: 1280 by 720 until a loaded PNG supplies its own.
	 */
	int width = 1280;
	int height = 720;
	/**
	 * Filled from AssStyleString on load and passed to the renderer on save.
	 */
	AssStyle assStyle = new AssStyle("XML");
	/**
	 * Also replaced by the text field on each caret event, with a placeholder label when the field
	 * is empty.
	 */
	String textContent = "Please open a PNG file";
	File pngFile;
	BufferedImage image;
	DefaultRenderer renderer;
	/**
	 * Result of the last save, which is written into pngFile.
	 */
	BufferedImage renderedImage;
	PreviewCanvas canvas;
	JLabel statusLabel;
	JTextField textField;
	private JButton saveButton;
	private JPanel buttonPanel;
	private JButton previewButton;
	/**
	 * True only while the preview button is held down; PressHighlightListener sets and clears it.
	 */
	boolean pressed = false;

	/**
	 * No drag feedback is needed; only drop acts.
	 */
	public final void dragEnter(DropTargetDragEvent dropTargetDragEvent) {
	}

	public final void dragExit(DropTargetEvent dropTargetEvent) {
	}

	public final void dragOver(DropTargetDragEvent dropTargetDragEvent) {
	}

	public final void drop(DropTargetDropEvent dropTargetDropEvent) {
		// Only file-list drops are accepted; anything else is rejected.
		if (dropTargetDropEvent.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
			try {
				dropTargetDropEvent.acceptDrop(3);
				List fileList = (List)dropTargetDropEvent.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
				Iterator iterator = fileList.iterator();

				while(iterator.hasNext()) {
					File videoFile;
					// Loads the first dropped file whose name ends in lowercase .png and ignores
					// the rest.
					if ((videoFile = (File)iterator.next()).getName().endsWith(".png")) {
						this.loadFromFile(videoFile);
						break;
					}
				}
			} catch (UnsupportedFlavorException e) {
				UnsupportedFlavorException ex = e;
				e.printStackTrace();
			} catch (IOException e) {
				IOException ex = e;
				e.printStackTrace();
			}

			dropTargetDropEvent.dropComplete(true);
		} else {
			dropTargetDropEvent.rejectDrop();
		}
	}

	public final void dropActionChanged(DropTargetDragEvent dropTargetDragEvent) {
	}
}
