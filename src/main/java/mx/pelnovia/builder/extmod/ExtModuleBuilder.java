/*
 * Builds one combined script per extension module. buildScripts takes each directory that getDirs
 * returns with ExtModFileFilter and searches it recursively for folders that hold a scripts
 * subfolder. The .js files of each such folder are gathered in a fixed order. Each folder gets its
 * own JS builder that writes <folder>/scripts/<folder name>.extmodule.js; the files are fed to it
 * one by one, then finish is called. Failures on single files are collected rather than stopping
 * the run, and are thrown together at the end.
 */
package mx.pelnovia.builder.extmod;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mx.pelnovia.builder.AbstractCompositeBuilder;
import mx.pelnovia.builder.BuilderFactory;
import mx.pelnovia.builder.IBuilder;
import mx.pelnovia.builder.MXBuilderException;
import mx.pelnovia.builder.MXBuilderExceptions;
import mx.pelnovia.builder.io.ExtModFileFilter;
import mx.pelnovia.builder.io.FileFilter;

/**
 * <p>
 * Build extmodules for extend mx.
 * </p>
 * 
 */
public class ExtModuleBuilder extends AbstractCompositeBuilder {


	@Override
	public void build(File p_source) {

		super.build(p_source) ;

		System.out.println("\r\nBuilding mx extend module [" + p_source.getName() + "]..." ) ;

		this.buildScripts(p_source) ;
	}

	protected void buildScripts(File p_source) {

		List<File> dirs = this.getDirs(p_source, new ExtModFileFilter());

		IBuilder jsBuilder = null ;
		
		// Gathers errors from every file and module, so one bad script does not stop the others;
		// it is thrown only after all modules are processed.
		MXBuilderExceptions mex = new MXBuilderExceptions(); 

		for(File dir : dirs) {
			
			List<List<File>> listFiles = new ArrayList<List<File>> ();
			
			//get all file.
			this.getSourceFiles(dir, listFiles);
			
			if( listFiles == null || listFiles.isEmpty() )
				continue;
			
			//if there are more than one library.
			for(List<File> list : listFiles) {
				
				if ( list == null || list.isEmpty() )
					continue;
				
				// getSourceFiles appends the module folder as the last element, so it is removed
				// here and the rest of the list holds only script files.
				int lastIndex = list.size() - 1 ;
				
				File _root = list.get(lastIndex);
				
				list.remove(lastIndex);
	
				jsBuilder = BuilderFactory.createJSBuilder(_root.getName(), new File(_root, "scripts/" + this.getTargetFileName( _root ) ) ) ;
	
				for (File file : list) {

					try{
						jsBuilder.build(file) ;
					}catch (MXBuilderException mxe){
						mex.addException(mxe);
					}catch(Exception e){
						mex.addException(e);
					}
				}
				
	
				if (jsBuilder != null){
					jsBuilder.finish();
					jsBuilder = null ;
				}
			}
		}
		
		if (mex.hasException())
			throw mex;
	}

	protected String getTargetFileName( File p_source ) {

		return p_source.getName() + ".extmodule.js" ;
	}

	protected List<File> getSourceFiles(File p_source) {

		File scriptSource = new File(p_source, "scripts") ;			

		List<File> result = this.getFiles( scriptSource, new FileFilter(".js"));

		// Sorts the files as follows. For a module named mx, the listed names come first in array
		// order, then files in a types folder. For every module, files in a lib folder come before
		// others. Remaining ties fall back to path order. Example: MXEvent.js against an unlisted
		// file returns -100 + 3 = -97, which places MXEvent.js first.
		Collections.sort( result, new Comparator<File>() { public int compare(File f1, File f2) { 

			//The priority for /scripts/lib/*.js and /scripts/types/*.js.
			if (p_source.getName().equals("mx")){
				
				String[] priorFiles = { "jquery-mx","framework-debug","MXObject","MXEvent", "MXComponent", "XMLDocument"} ;
				
				for (int i = 0; i < priorFiles.length; i++) {
					
					String priorFile = priorFiles[i];
					
					if ( f1.getName().equals(priorFile+".js") && !f2.getName().equals(priorFile+".js") ) {
						return - 100 + i;
					}else if( f2.getName().equals(priorFile+".js") && !f1.getName().equals(priorFile+".js") ){
						return + 100 - i;
					}
				}
				
				if ( f1.getParentFile().getName().equals("types") && !f2.getParentFile().getName().equals("types") ) {
					return - 100 + priorFiles.length;
				}else if( f2.getParentFile().getName().equals("types") && !f1.getParentFile().getName().equals("types") ){
					return + 100 - priorFiles.length;
				}
				
				if ( f1.getName().equals("framework-debug.js")) {
					return -99;
				}else if( f2.getName().equals("framework-debug.js") ){
					return +99;
				}
				
			}
			
			if ( f1.getParentFile().getName().equals("lib") && !f2.getParentFile().getName().equals("lib") ) {
				return - 101;
			}else if( f2.getParentFile().getName().equals("lib") && !f1.getParentFile().getName().equals("lib") ){
				return + 101;
			}
			
			return f1.compareTo(f2);
		}});
		

		return result ;
	}

	protected void getSourceFiles(File p_source, List<List<File>> roots) {

		File scriptSource = new File(p_source, "scripts") ;			

		// Folders without a scripts subfolder are searched through their children; listFiles
		// returns null for plain files, which ends the recursion there.
		if( ! scriptSource.exists() ) {

			File[] files = p_source.listFiles();

			if (files != null) {
				for( File file : files) {
					this.getSourceFiles( file, roots);
				}
			}
		}
		else{
			List<File> list = getSourceFiles(p_source);
			list.add(p_source);
			if (list != null && !list.isEmpty())
				roots.add(list);
		}
	}	
}
