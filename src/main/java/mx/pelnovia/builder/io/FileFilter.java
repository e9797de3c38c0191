/*
 * Accepts every directory and every file whose path ends with the given extension, except the
 * names rejected below.
 */
package mx.pelnovia.builder.io;

import java.io.File;

public  class FileFilter implements java.io.FileFilter {

	private String _extension = null ;

	public FileFilter(String p_extension) {

		_extension = p_extension;
	}

	public boolean accept(File p_file) {

		if (p_file.isDirectory()) {
			return true;
		}

		// Built weblet, extmodule and framework outputs and these jQuery files are rejected even
		// though they end in .js.
		if (p_file.getName().endsWith(".weblet.js")) {
			return false;
		}
		
		if (p_file.getName().endsWith(".extmodule.js")) {
			return false;
		}
		
		if (p_file.getName().equals("framework.js")) {
			return false;
		}
		
		if (p_file.getName().equals("framework-complete.js")) {
			return false;
		}
		
		if (p_file.getName().equals("jquery-debug.js")) {
			return false;
		}
		
		if (p_file.getName().equals("jquery.js")) {
			return false;
		}
		
		if (p_file.getName().equals("jquery.mousewheel.min.js")) {
			return false;
		}

		// The test runs on the whole path and is case-sensitive, so with ".js" the path "dir/a.js"
		// matches but "A.JS" is rejected.
		if (p_file.getPath().endsWith(_extension)) {
			return true;
		}

		return false;
	}
}
