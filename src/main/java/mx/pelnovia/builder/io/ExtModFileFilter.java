package mx.pelnovia.builder.io;

import java.io.File;
import java.io.FilenameFilter;

/**
 * <p>
 * Filter the extmodule thank that is following the pattern.
 * </p>
 * 
 */
public class ExtModFileFilter implements FilenameFilter {

	/* (non-Javadoc)
	 * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
	 */
	@Override
	public boolean accept(File dir, String name) {

		// Plain file names in an existing directory pass too. Only these four names are rejected.
		if ( dir != null && dir.exists() && dir.isDirectory() ) {
			
			if( "META-INF".equals(name) 
			 || "src".equals(name)
			 || ".settings".equals(name)
			 || "bin".equals(name) ) {
				return false ;
			}
			
			return true ;
		}

		return false ;
	}

}
