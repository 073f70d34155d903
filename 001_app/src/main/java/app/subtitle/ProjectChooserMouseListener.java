/*
 * On a click, asks for a Premiere project file and loads the choice into the ResolutionDialog. The
 * chooser starts in the folder of the loaded media, or else of the current project file. A .prtl
 * file is loaded as one SubtitleEntry, while a .prproj file is read for a list of entries that
 * fills the entry combo. The outcome lands in the dialog's project, fileLabel, projectCombo and
 * projectPanel.
 */
package app.subtitle;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;

import org.arctime.main.AppState;
import ui.FileChooser;
import ui.FileFilters;
import config.Session;
import i18n.Labels;

final class ProjectChooserMouseListener extends MouseAdapter {
	private ResolutionDialog dialog;

	ProjectChooserMouseListener (ResolutionDialog resolutionDialog) {
		this.dialog = resolutionDialog;
	}

	public final void mouseClicked ( final MouseEvent event ) {
		String[] projectExtensions = { "prproj",  "prtl" };
		String initDir;
		File file;

		if( AppState.instance().media() != null ) {
			initDir = AppState.instance().media().getFile().getParent();
		} else if( AppState.instance().getFile() != null ) {
			initDir = AppState.instance().getFile().getParent();
		} else  {
			initDir = null;
		}
		// The dialog owns the chooser only for this call; the owner is cleared right after.
		FileChooser.setOwner( this.dialog );
		file = FileChooser.choose( Session.get().isPro() ? FileFilters.pro : FileFilters.standard, Labels.chooseProjectTitle, initDir, projectExtensions, "Premiere" );
		FileChooser.setOwner( null );
		if( file != null ) {
			final File finalFile = new File( file.getAbsolutePath() );
			if( file.getName().toLowerCase().endsWith( ".prtl" ) ) {
				try {
					dialog.project = SubtitleEntry.load( finalFile );
					// An invalid entry is dropped, so getProject returns null, and an error box is
					// shown.
					if( !dialog.project.isValid() ) {
						dialog.project = null;
						JOptionPane.showMessageDialog(null, Labels.invalidFile, Labels.errorTitle, JOptionPane.ERROR_MESSAGE);					
					} else {
						dialog.fileLabel.setText( finalFile.getName() );
						dialog.projectPanel.setVisible( false );
					}
				} catch( final Exception ignored ) {}
			} else if( file.getName().toLowerCase().endsWith( ".prproj" ) ) {
				final Vector projects;
				// The first entry becomes the project until the combo selection changes, and the
				// entry row is made visible.
				if( (projects = SubtitleUtils.readImporterPrefs( finalFile )) != null && projects.size() > 0 ) {
					dialog.projectCombo.setModel( new DefaultComboBoxModel<>( projects ) );
					dialog.projectCombo.setSelectedIndex( 0 );
					dialog.project = ( (SubtitleEntry) projects.firstElement() );
					dialog.fileLabel.setText( finalFile.getName() );
					dialog.projectPanel.setVisible( true );
				} else {
					JOptionPane.showMessageDialog( null, Labels.noEntries, Labels.errorTitle, JOptionPane.ERROR_MESSAGE );
				}
			} else {
				// Any other extension clears the project.
				dialog.project = null;
			}
		}
	}
}
