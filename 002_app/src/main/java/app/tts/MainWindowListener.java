/*
 * Starts the server loading thread and prepares the dialog's text view and time range when the
 * window first opens, and releases audio and the latch when it closes. The ServerLoader it starts
 * reaches the dialog through this listener's panel field, so that field must be set before
 * windowOpened runs.
 */
package app.tts;

import ui.UiColors;

import widgets.LoadingTask;
import widgets.TableStyle;
import widgets.ToolTipTable;

import i18n.Tooltips;

import org.arctime.main.Account;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class MainWindowListener extends WindowAdapter {
   VoiceTimingDialog panel;

   MainWindowListener(VoiceTimingDialog panel) {
      this.panel = panel;
   }

   @Override
   public final void windowOpened(WindowEvent event) {
      // The loader runs on its own thread, so the row header setup below runs while server data
      // may still be loading.
      new ServerLoader(this).start();
      ToolTipTable rowHeader = new ToolTipTable(this.panel.textArea);
      rowHeader.setBackground(UiColors.background);
      rowHeader.setForeground(UiColors.foreground);
      rowHeader.setBorderColor(UiColors.accent);
      rowHeader.setStyle(TableStyle.ROW_HEADER);
      rowHeader.setHeaderWidth(200);
      rowHeader.setToolTipText(Tooltips.toolTip);
      this.panel.textScroll.setRowHeaderView(rowHeader);
      if (this.panel.waveformPanel instanceof LoadingTask) {
         ((LoadingTask)this.panel.waveformPanel).reset();
         ((LoadingTask)this.panel.waveformPanel).load();
      }

      // Only a positive stored range value replaces the field, so zero or a negative value leaves
      // the field as it was.
      if (Account.getInstance().getRangeStart() > 0L) {
         this.panel.startField.setMillis(Account.getInstance().getRangeStart());
      }

      if (Account.getInstance().getRangeEnd() > 0L) {
         this.panel.endField.setMillis(Account.getInstance().getRangeEnd());
      }

      this.panel.hintArea.setForeground(UiColors.accent);
   }

   @Override
   public final void windowClosed(WindowEvent event) {
      // The clip is stopped before it is closed and then set to null, so a second close event
      // finds nothing to release.
      if (this.panel.previewClip != null) {
         this.panel.previewClip.stop();
         this.panel.previewClip.close();
         this.panel.previewClip = null;
      }

      // Counting down the latch lets code waiting on it carry on once the window has gone.
      if (this.panel.latch != null) {
         this.panel.latch.countDown();
      }
   }
}
