/*
 * Paints the export preview: a checkerboard backdrop, then a box with the output's aspect ratio,
 * fitted and centred in the panel. The box holds the dialog's snapshot or a flat colour, then the
 * frame renderer's image and, when the grid box is ticked, the grid image. Each repaint rereads
 * the output size and offsets from ExportSettings.current(), plus the snapshot, showPreview,
 * gridCheck and renderer of the owning ExportDialog, so changes there appear on the next repaint.
 */
package app.subtitle;

import ui.UiColors;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import org.arctime.main.AppState;
import fonts.Fonts;
import i18n.Messages;

final class PreviewPanel extends JPanel {
	private BufferedImage scaledImage;
	private int cellSize = 16;
	private render.PreviewRenderer imageCache = new render.PreviewRenderer();
	private ExportDialog window;

	public PreviewPanel (ExportDialog exportDialog) { this.window = exportDialog; }

	protected final void paintComponent ( Graphics graphics ) {
		this.scaledImage = null;
		graphics.clearRect( 0, 0, this.getWidth(), this.getHeight() );
		graphics.setColor( Color.DARK_GRAY );
		graphics.fillRect( 0, 0, this.getWidth(), this.getHeight() );
		
		//
		// Draw checkerboard background
		//
		graphics.setColor( UiColors.checker );
		// Every second column is filled, shifted one cell on odd rows, so filled squares
		// alternate; the loops run while a cell starts at or before the edge, so partial edge
		// cells are covered too.
		for( int row = 0; row * this.cellSize <= this.getHeight(); row++ )
			for( int col = 0; col * this.cellSize <= this.getWidth(); col += 2 )
				if( row % 2 == 0 ) graphics.fillRect( col * this.cellSize, row * this.cellSize, this.cellSize, this.cellSize );
				else graphics.fillRect( ( col + 1 ) * this.cellSize, row * this.cellSize, this.cellSize, this.cellSize );

		//
		// Compute output preview rect with ratio
		//
		graphics.setColor( UiColors.panel );
		// If scaling the output to the panel width would make it taller than the panel, the box is
		// fitted to the height instead. For example, a 400x300 panel with 1920x1080 output gives
		// 400/1920*1080 = 225, which is not above 300, so the else branch draws 400x225 at
		// vertical offset (300-225)/2 = 37.
		if( (float) this.getWidth() / ExportSettings.current().width() * ExportSettings.current().height() > this.getHeight() ) {
			int previewHeight = this.getHeight();
			int previewWidth = (int) ( (float) previewHeight / ExportSettings.current().height() * ExportSettings.current().width() );
			int offset = ( this.getWidth() - previewWidth ) / 2;
			if( window.showPreview && window.snapshot != null ) graphics.drawImage( window.snapshot, offset, 0, previewWidth, previewHeight, null );
			else graphics.fillRect( offset, 0, previewWidth, previewHeight );			
			// The renderer builds its image at full output size with the export offsets, and
			// drawImage then scales it into the preview box.
			scaledImage = ( (render.FrameRenderer) this.imageCache ).render( ExportSettings.current().width(), ExportSettings.current().height(), ExportSettings.current().getOffsetX(), ExportSettings.current().getOffsetY());
			graphics.drawImage( this.scaledImage, offset, 0, previewWidth, previewHeight, null );

			//
			// Draw grid on top
			//
			if( window.gridCheck.isSelected() ) {
				// The grid image is resized to the box size before it is drawn over the same
				// rectangle.
				this.window.renderer.resize( previewWidth, previewHeight );
				graphics.drawImage( this.window.renderer.getImage(), offset, 0, previewWidth, previewHeight, null );			
			}			
		} else {
			int previewWidth = this.getWidth();
			int previewHeight = (int) ( (float) previewWidth / ExportSettings.current().width() * ExportSettings.current().height() );
			int offset = ( this.getHeight() - previewHeight ) / 2;
			if( this.window.showPreview && this.window.snapshot != null ) graphics.drawImage( this.window.snapshot, 0, offset, previewWidth, previewHeight, null );
			else graphics.fillRect( 0, offset, previewWidth, previewHeight );
			
			this.scaledImage = ( (render.FrameRenderer) this.imageCache ).render( ExportSettings.current().width(), ExportSettings.current().height(), ExportSettings.current().getOffsetX(), ExportSettings.current().getOffsetY());
			graphics.drawImage( this.scaledImage, 0, offset, previewWidth, previewHeight, null );
			
			//
			// Draw grid on top
			//
			if( this.window.gridCheck.isSelected() ) {
				this.window.renderer.resize( previewWidth, previewHeight );
				graphics.drawImage( this.window.renderer.getImage(), 0, offset, previewWidth, previewHeight, null );			
			}			
		}

		graphics.setFont( Fonts.detail );
		graphics.setColor( UiColors.panel );
		// The hint shows only when media is loaded and ready but the dialog has no snapshot.
		if( AppState.instance().media() != null && AppState.instance().media().isReady() && window.snapshot == null )
			graphics.drawString( Messages.noFrameHint, 5, this.getHeight() - 6 );
	}
}
