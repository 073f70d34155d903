/*
 * Filename filter that accepts only names ending in the lowercase suffix .ogg; the directory
 * argument is ignored.
 */
package app.tts;

import java.io.File;
import java.io.FilenameFilter;

final class OggFileFilter implements FilenameFilter {
	private SampleUnpacker owner;

	OggFileFilter(SampleUnpacker owner) {
		this.owner = owner;
	}

	@Override
	public final boolean accept(File dir, String name) {
		if(name.endsWith(".ogg")) {
			return true;
		}
		return false;
	}
}
