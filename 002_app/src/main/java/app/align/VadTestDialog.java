/*
 * Test dialog for running a server-side VAD job on the loaded media. On open, WindowOpenListener
 * stores the media id as the status label's name, and the two action buttons read it from there to
 * start a job or fetch its result. A fetched result fills the text area, which the OK button's
 * ParseButtonListener turns into segments. All feedback goes to the status label's text.
 */
package app.align;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.fluent.Request;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.arctime.main.ArcTime;

import util.FileUtil;

/**
 * test
 */
public final class VadTestDialog extends JDialog {

	private final JPanel panel = new JPanel();
	/**
	 * Written by queryVadResult and read by ParseButtonListener, hence package-visible.
	 */
	JTextArea textArea;
	/**
	 * Its text shows feedback, while its name, not its text, carries the media id the button
	 * listeners read.
	 */
	JLabel statusLabel;

	/**
	 * Create the dialog.
	 */
	public VadTestDialog() {
		setTitle("VAD Nodes Test -- ASR");
		setBounds(100, 100, 553, 334);
		setAlwaysOnTop(true);
		getContentPane().setLayout(new BorderLayout());
		panel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(panel, BorderLayout.CENTER);
		panel.setLayout(new BorderLayout(0, 0));

		JScrollPane scrollPane = new JScrollPane();
		panel.add(scrollPane, BorderLayout.CENTER);

		textArea = new JTextArea();
		textArea.setLineWrap(true);
		scrollPane.setViewportView(textArea);

		statusLabel = new JLabel("ready");
		panel.add(statusLabel, BorderLayout.SOUTH);
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JButton okButton = new JButton("OK");
				// OK is created first but added last, so the buttons appear as upload, query, OK;
				// as the default button, Enter triggers parsing.
				okButton.addActionListener(new ParseButtonListener(this));
				{
					JButton upButton = new JButton("发起Vad任务");
					upButton.addActionListener(new UploadButtonListener(this));
					buttonPane.add(upButton);
				}
				{
					JButton vadButton = new JButton("查询Vad结果");
					vadButton.addActionListener(new QueryButtonListener(this));
					buttonPane.add(vadButton);
				}
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				getRootPane().setDefaultButton(okButton);
			}
		}
		// The media id is filled in by this listener only when the dialog is first shown.
		addWindowListener(new WindowOpenListener(this));
		FileUtil.placeWindow(this, ArcTime.mainFrame, 0);
	}

	/**
	 * 
	 * 查询接口是否有vad结果
	 * 
	 */
	public final boolean queryVadResult(String mid) {
		// Returns true only when vad-status is 1 and data is vad, in which case the UTF-8 body
		// replaces the text area; any exception returns false and leaves the label unchanged.
		try {
			HttpResponse response = Request.Get(lang.ServerConfig.vadBase() + "asr/vad?mid=" + mid)
					.userAgent("Subtitler Pro Pro 4.5")
					.execute().returnResponse();
			boolean success = false;
			if (response.containsHeader("vad-status") && "1".equals(response.getFirstHeader("vad-status").getValue())
					&& response.containsHeader("data") && "vad".equals(response.getFirstHeader("data").getValue())) {
				success = true;
				String nodes = EntityUtils.toString(response.getEntity(), "UTF-8");
				textArea.setText(nodes);
				statusLabel.setText("查询完成");
			} else {
				statusLabel.setText("查询完成-无结果");
			}
			return success;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 
	 * 发起vad识别任务
	 * 
	 */
	public final void submitVadTask(String mid) {
		// Posts mid as a form field; start=1 means the task was accepted, otherwise the response
		// body becomes the label text, and an exception's message is shown there instead.
		try {
			HttpResponse response = Request.Post(lang.ServerConfig.vadBase() + "asr/vad")
					.userAgent("Subtitler Pro Pro 4.5")
					.addHeader("uid", "testuser")
					.bodyForm(new BasicNameValuePair("mid", mid))
					.execute().returnResponse();
			if (response.containsHeader("start") && "1".equals(response.getFirstHeader("start").getValue())) {
				statusLabel.setText("vad发起成功");
			} else {
				HttpEntity entity = response.getEntity();
				statusLabel.setText(EntityUtils.toString(entity, "UTF-8"));
			}
		} catch (Exception e) {
			statusLabel.setText(e.getMessage());
			e.printStackTrace();
		}
	}
}
