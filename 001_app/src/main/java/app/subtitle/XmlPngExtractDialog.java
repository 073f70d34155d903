/*
 * Dialog for analysing an XML project: the open button fills pathField from a chooser, the analyze
 * button builds subtitle text from whatever path is in that field, and the result appears in
 * resultArea below.
 */
package app.subtitle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.arctime.main.ArcTime;
import util.FileUtil;
import icons.IconSet;

public final class XmlPngExtractDialog extends JDialog {
	/**
	 * Last file chosen through the open button, used as that chooser's starting point; the
	 * analysis reads pathField instead.
	 */
	File xmlFile;
	/**
	 * Create the dialog.
	 */
	public XmlPngExtractDialog() {
		setIconImage(IconSet.image);
		setTitle("XML+PNG\u6570\u636e\u63d0\u53d6");
		setBounds(100, 100, 600, 580);
		setMinimumSize(new Dimension(600, 570));
		// Closing the window disposes the dialog rather than hiding it.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		JPanel topPanel = new JPanel();
		getContentPane().add(topPanel, BorderLayout.NORTH);
		topPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		{
			openButton = new JButton("\u6253\u5f00XML");
			openButton.addActionListener(new OpenXmlFileListener(this));
			topPanel.add(openButton);
		}
		{
			pathField = new JTextField();
			topPanel.add(pathField);
			// Editable, so a path can be typed or pasted without using the chooser.
			pathField.setColumns(25);
		}
		{
			analyzeButton = new JButton("\u5f00\u59cb\u5206\u6790");
			analyzeButton.addActionListener(new AnalyzeActionListener(this));
			topPanel.add(analyzeButton);
		}
		{
			JScrollPane scrollPane = new JScrollPane();
			getContentPane().add(scrollPane, BorderLayout.CENTER);
			{
				resultArea = new JTextArea();
				scrollPane.setViewportView(resultArea);
			}
		}
		FileUtil.placeWindow(this, ArcTime.mainFrame, 0);

	}
	private JButton openButton;
	JTextField pathField;
	private JButton analyzeButton;
	JTextArea resultArea;
}
