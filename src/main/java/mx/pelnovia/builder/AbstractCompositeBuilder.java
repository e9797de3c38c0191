/*
 * Helpers for builders that walk folder trees: getFiles gathers every accepted file at any depth
 * into one flat list, and getDirs lists the accepted direct subfolders of one folder.
 */
package mx.pelnovia.builder;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

import mx.pelnovia.builder.io.ExtModFileFilter;

public abstract class AbstractCompositeBuilder extends AbstractBuilder{

	protected List<File> getFiles(File p_dir, FileFilter p_filter) {

		ArrayList<File> result = new ArrayList<File>();
		File[] files = p_dir.listFiles(p_filter);
		
		// listFiles gives null when p_dir is not a folder or cannot be read, so the result is then
		// empty.
		if (files == null){
			return result;
		}

		for (final File file : files) {
			// A subfolder is searched only if the filter accepts it, because the same filter is
			// applied to folders and files.
			if (file.isDirectory()) {
				result.addAll(this.getFiles(file, p_filter));
			} else {
				result.add(file);
			}
		}

		return result;
	}
	
	protected List<File> getDirs(File p_dir, ExtModFileFilter extModFileFilter) {

		ArrayList<File> result = new ArrayList<File>();
		File[] files = p_dir.listFiles(extModFileFilter);

		for (final File file : files) {
			if (file.isDirectory()) {
				result.add(file);
			}
		}

		return result;
	}
}
