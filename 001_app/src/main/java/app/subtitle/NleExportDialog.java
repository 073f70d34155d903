/*
 * Modal dialog that collects an input XML file and confirms an export. Clicking the red panel
 * opens a chooser, and the result fills inputFile, infoArea and fileNameLabel. The export button
 * then asks for an output file through chooseExportFile and starts the export, while cancel sets
 * status 2. After the dialog closes, callers read the outcome through getMode and getSelectedFile.
 */
package app.subtitle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import config.Session;
import i18n.Labels;
import i18n.Tooltips;
import org.arctime.main.ArcTime;
import util.FileUtil;
import ui.FileChooser;
import ui.FileFilters;
import fonts.Fonts;
import icons.IconSet;

public final class NleExportDialog extends JDialog {
	/**
	 * 0: export confirmed
	 * 2: cancelled (default)
	 */
	int status = 2;
	
	/**
	 * Holds the info area in the centre and the clickable file panel on top.
	 */
	private final JPanel bodyPanel = new JPanel();
	/**
	 * Input XML chosen by OpenXmlMouseListener; it stays null until a readable file is picked and
	 * is set back to null when a file is rejected.
	 */
	File inputFile;
	/**
	 * Starts with the built-in info text, then shows the descriptions read from the chosen file or
	 * an invalid-file message.
	 */
	JTextArea infoArea;
	JLabel fileNameLabel;
	
	/**
	 * Create the dialog.
	 */
	public NleExportDialog() {
		setIconImage(IconSet.image);
		setResizable(false);
		// Modal, so the code that shows the dialog waits until it is disposed and can then read
		// getMode.
		setModal(true);
		setTitle(Labels.title);
		setModalityType(DEFAULT_MODALITY_TYPE);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 457, 370);
		getContentPane().setLayout(new BorderLayout());
		bodyPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(bodyPanel, BorderLayout.CENTER);
		bodyPanel.setLayout(new BorderLayout(0, 8));
		{
			JScrollPane scrollPane = new JScrollPane();
			scrollPane.setBorder(new TitledBorder(null, Labels.borderTitle, TitledBorder.CENTER, TitledBorder.TOP));
			bodyPanel.add(scrollPane, BorderLayout.CENTER);
			{
				infoArea = new JTextArea();
				infoArea.setDragEnabled(false);
				infoArea.setLineWrap(true);
				infoArea.setText(Labels.infoText);
				infoArea.setEditable(false);
				infoArea.setOpaque(false);
				scrollPane.setViewportView(infoArea);
			}
		}

		JPanel xmlPanel = new JPanel();
		xmlPanel.setBackground(new Color(80, 20, 20));
		xmlPanel.setBorder(new LineBorder(new Color(30, 30, 30), 3));
		// The whole panel acts as the open button: a click anywhere in it starts the XML chooser.
		xmlPanel.addMouseListener(new OpenXmlMouseListener(this));
		xmlPanel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		bodyPanel.add(xmlPanel, BorderLayout.NORTH);
		xmlPanel.setLayout(new BorderLayout(0, 0));
		{
			// Glyph drawn with the icon font set below.
			JLabel iconLabel = new JLabel("\uf1c9");
			iconLabel.setVerticalAlignment(SwingConstants.BOTTOM);
			iconLabel.setPreferredSize(new Dimension(200, 55));
			iconLabel.setFont(Fonts.iconFont);
			iconLabel.setForeground(new Color(240, 60, 60));
			iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
			xmlPanel.add(iconLabel, BorderLayout.CENTER);
		}
		{
			fileNameLabel = new JLabel(Labels.noFileName);
			fileNameLabel.setForeground(new Color(240, 60, 60));
			fileNameLabel.setVerticalAlignment(SwingConstants.TOP);
			fileNameLabel.setPreferredSize(new Dimension(200, 45));
			fileNameLabel.setHorizontalAlignment(SwingConstants.CENTER);
			xmlPanel.add(fileNameLabel, BorderLayout.SOUTH);
		}

		{
			JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPanel, BorderLayout.SOUTH);
			{
				JButton cancelButton = new JButton(Labels.cancel);
				cancelButton.setFocusable(false);
				FileUtil.styleButton(cancelButton, 34, 20);
				cancelButton.addActionListener(new CancelActionListener2(this));
				{
					// Help is added before cancel, and export is added last, so the right-aligned
					// flow shows them in the order help, cancel, export.
					JButton helpButton = new JButton(Labels.help);
					helpButton.setFocusable(false);
					FileUtil.styleButton(helpButton, 34, 20);
					helpButton.addActionListener(new OpenHelpLinkListener(this));
					buttonPanel.add(helpButton);
				}
				buttonPanel.add(cancelButton);
			}
			{
				JButton exportButton = new JButton(Labels.export);
				exportButton.setFocusable(false);
				FileUtil.styleButton(exportButton, 34, 50);
				exportButton.addActionListener(new ExportActionListener(this));
				buttonPanel.add(exportButton);
				// Pressing Enter in the dialog triggers export.
				getRootPane().setDefaultButton(exportButton);
			}
		}
		FileUtil.placeWindow(this, ArcTime.mainFrame, 0);
	}

	/**
	 * Lets the user pick the XML file to export to.
	 */
	public final File chooseExportFile(boolean overwrite) {
		String[] extensions = new String[] { "xml" };
		// The default name is the prefix made from the current sequence name plus .xml, placed in
		// the last used output folder; when overwrite is true, AE is inserted before the
		// extension.
		File defFile = new File(ExportSettings.current().outputDir(),
				SubtitleUtils.makeSubtitlePrefix(ExportSettings.current().sequenceName()) + ".xml");
		if (overwrite) {
			defFile = new File(ExportSettings.current().outputDir(),
					SubtitleUtils.makeSubtitlePrefix(ExportSettings.current().sequenceName()) + "AE" + ".xml");
		}

		FileChooser.setOwner(this);
		File outputFile = FileChooser.chooseFile(Session.get().isPro() ? FileFilters.pro : FileFilters.standard,
				Labels.chooserTitle, defFile, extensions, "XML " + Tooltips.xmlFilter);
		FileChooser.setOwner(null);
		// Cancelling or choosing a folder returns null and records nothing.
		if (outputFile == null || outputFile.isDirectory()) {
			return null;
		}

		// Records the output path as the content pane's name: /out/clip.xml is stored as /out/clip
		// through stripExtension, while a path such as /out/clip.txt is stored whole.
		if (!outputFile.getName().toLowerCase().endsWith(".xml")) {
			getContentPane().setName(outputFile.getAbsolutePath());
		} else {
			String srtFilePrefix = FileUtil.stripExtension(outputFile.getAbsolutePath(), ".xml");
			getContentPane().setName(srtFilePrefix);
		}
		// Remembered so that the next default file lands in the same folder.
		ExportSettings.current().setOutputDir(outputFile.getParent());
		return outputFile;
	}

	/**
	 * Read by the caller after the modal dialog closes; closing the window without exporting
	 * leaves the default value.
	 */
	public final int getMode() {
		return status;
	}

	public final File getSelectedFile() {
		return inputFile;
	}
}
