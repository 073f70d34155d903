package app.subtitle;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;

import org.arctime.main.AppState;

final class ProjectChooserMouseListener extends MouseAdapter {
	private ResolutionDialog dialog;

	ProjectChooserMouseListener (ResolutionDialog resolutionDialog) {
		this.dialog = resolutionDialog;
	}

	public final void mouseClicked ( final MouseEvent event ) {
		String[] projectExtensions = { "prproj",  "prtl" };
		String initDir;
		File file;

		if( AppState.getInstance().getProject() != null ) {
			initDir = AppState.getInstance().getProject().getFile().getParent();
		} else if( AppState.getInstance().getSourceFile() != null ) {
			initDir = AppState.getInstance().getSourceFile().getParent();
		} else  {
			initDir = null;
		}
		AppUtils.FileChooserHelper.setParent( this.dialog );
		file = AppUtils.FileChooserHelper.chooseFile( Session.SessionHolder.getInstance().useAlternateChooser() ? AppUtils.FileFilters.alternate : AppUtils.FileFilters.standard, Strings.Labels.chooseProjectTitle, initDir, projectExtensions, "Premiere" );
		AppUtils.FileChooserHelper.setParent( null );
		if( file != null ) {
			final File finalFile = new File( file.getAbsolutePath() );
			if( file.getName().toLowerCase().endsWith( ".prtl" ) ) {
				try {
					dialog.project = SubtitleEntry.load( finalFile );
					if( !dialog.project.isValid() ) {
						dialog.project = null;
						JOptionPane.showMessageDialog(null, Strings.Labels.invalidFile, Strings.Labels.error, JOptionPane.ERROR_MESSAGE);					
					} else {
						dialog.fileLabel.setText( finalFile.getName() );
						dialog.projectPanel.setVisible( false );
					}
				} catch( final Exception ignored ) {}
			} else if( file.getName().toLowerCase().endsWith( ".prproj" ) ) {
				final Vector projects;
				if( (projects = SubtitleUtils.readImporterPrefs( finalFile )) != null && projects.size() > 0 ) {
					dialog.projectCombo.setModel( new DefaultComboBoxModel<>( projects ) );
					dialog.projectCombo.setSelectedIndex( 0 );
					dialog.project = ( (SubtitleEntry) projects.firstElement() );
					dialog.fileLabel.setText( finalFile.getName() );
					dialog.projectPanel.setVisible( true );
				} else {
					JOptionPane.showMessageDialog( null, Strings.Labels.noEntries, Strings.Labels.error, JOptionPane.ERROR_MESSAGE );
				}
			} else {
				dialog.project = null;
			}
		}
	}
}
