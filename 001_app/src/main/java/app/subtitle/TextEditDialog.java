/*
 * Dialog for editing one block of text: the load button fills the text area from an XML file, and
 * the save button stores the area's text in the config store and closes the dialog.
 */
package app.subtitle;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import i18n.Labels;
import org.arctime.main.ArcTime;
import util.FileUtil;
import icons.IconSet;

public final class TextEditDialog extends JDialog {
	
	/**
	 * Create the dialog.
	 */
	public TextEditDialog() {
		setIconImage(IconSet.image);
		setTitle(Labels.textEditTitle);;
		setMinimumSize(new Dimension(500, 400));
		// No close operation is set, so closing the window uses JDialog's default, which hides it.
		setBounds(100, 100, 542, 453);
		{
			JScrollPane scrollPane = new JScrollPane();
			getContentPane().add(scrollPane, BorderLayout.CENTER);
			{
				textArea = new JTextArea();
				scrollPane.setViewportView(textArea);
			}
		}
		{
			JPanel buttonPanel = new JPanel();
			getContentPane().add(buttonPanel, BorderLayout.SOUTH);
			buttonPanel.setLayout(new BorderLayout(0, 0));
			{
				JButton saveButton = new JButton(Labels.saveButton);
				saveButton.addActionListener(new SaveTextActionListener(this));
				buttonPanel.add(saveButton, BorderLayout.EAST);
			}
			{
				JButton loadButton = new JButton(Labels.loadButton);
				buttonPanel.add(loadButton, BorderLayout.WEST);
				loadButton.addActionListener(new LoadTextFileListener(this));
			}
		}
		FileUtil.placeWindow(this, ArcTime.mainFrame, 0);
	}
	
	
	/**
	 * Read and written by the load and save listeners.
	 */
	JTextArea textArea;
}
