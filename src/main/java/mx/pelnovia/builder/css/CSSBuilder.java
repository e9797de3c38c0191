/*
 * Compresses each theme's CSS files with the YUI CssCompressor into one min.css written inside
 * that theme folder. getThemesFiles finds folders named themes under the source and groups each
 * theme's .css files with the theme folder appended last. buildCSS then, for each group, opens the
 * output through buildInit, appends every compressed file via compression, and closes it with
 * finish. The stream fields are shared by these three methods, so that order must hold for each
 * group.
 */
package mx.pelnovia.builder.css;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import mx.pelnovia.builder.AbstractCompositeBuilder;
import mx.pelnovia.builder.MXBuilderException;
import mx.pelnovia.builder.MXBuilderExceptions;
import mx.pelnovia.builder.io.FileFilter;

public class CSSBuilder extends AbstractCompositeBuilder {
	/**
	 * Open only while one theme is being written: set by buildInit, written through by
	 * compression, closed by finish.
	 */
	private FileOutputStream		_stream						= null;
	private OutputStreamWriter		_streamWriter				= null;
	private static final String		CHARSET						= "UTF-8";


	
	/**
	 * A source that is not a folder writes into its parent folder. Example: theme folder
	 * /site/themes/basic gives /site/themes/basic/min.css, and an existing file there is deleted
	 * first.
	 */
	private void buildInit(File p_source) {
		String path = "";
		if(!p_source.isDirectory()) {
			path = p_source.getParentFile().getAbsolutePath();
		}
		else {				
			path = p_source.getAbsolutePath();
		}

		path = path + File.separator + getTargetFileName(p_source);

		try {
			File targetFile = new File(path);
			if(targetFile.exists()) {
				targetFile.delete();
			}
			_stream = new FileOutputStream(path);
			_streamWriter = new OutputStreamWriter(_stream, CHARSET);
		} catch(Exception e) {
			throw new MXBuilderException(e);
		}
	}
	
	@Override
	public void build(File p_source) {
		super.build(p_source);
		
		System.out.println("\r\n" + "Building css [" + p_source.getName() + "]...");
		
		this.buildCSS(p_source);
	}
	
	private void buildCSS(File p_source) {
		List<List<File>> files = new ArrayList<List<File>> ();
		getThemesFiles(p_source, files);
		// No themes folder anywhere under the source means nothing is written.
		if (files.size() == 0){
			return;
		}

		MXBuilderExceptions mxes = new MXBuilderExceptions();

		for (List<File> list : files){
			
			if (list != null && !list.isEmpty()){
				
				//取出主题目录  themes\basic
				int lastIndex = list.size()-1;
				// The theme folder was appended last by getThemesFiles, so it is taken off before
				// the rest of the list is compressed.
				File _root = list.get(lastIndex);
				
				//移除主题目录
				list.remove(lastIndex);
				
				//初始化路径 themes\basic\min.css
				buildInit(_root);
				
				for (File file : list ){
					try{
						// The file list was gathered before buildInit replaced min.css, so an old
						// min.css can still be listed; it is skipped so the output is not read
						// back into itself.
						if (file.getName().equals(targetFileName)){
							continue;
						}
						
						// A failing file is recorded and the rest of the theme is still
						// compressed.
						compression(file);
					}
					catch(MXBuilderException mxe){
						mxes.addException(mxe);
					}
					catch(Exception e){
						mxes.addException(e);
					}
				}
				
				// Closes this theme's min.css before the next group opens a new one.
				finish();
			}
		}
		
		// Collected file errors surface only after every theme is written, while errors from
		// buildInit or finish propagate at once.
		if (mxes.hasException()){
			throw mxes;
		}		
	}
	
	/**
	 * Set to min.css by getTargetFileName, which buildInit calls; empty until then.
	 */
	private String targetFileName = "";
	protected String getTargetFileName(File p_source) {
		targetFileName = "min.css";
		return targetFileName;
	}
	
	protected List<File> getSourceFiles(File p_source) {
		return this.getFiles(p_source, new FileFilter(".css"));
	}
	
	/**
	 * 处理themes下的css文件
	 * @param p_source
	 * @param roots
	 */
	protected void  getThemesFiles(File p_source, List<List<File>> roots) {		
		
		// Once a themes folder is found its subfolders are the themes and the search goes no
		// deeper; otherwise every child is searched, and plain files end the recursion because
		// listFiles returns null for them.
		File themesSource = new File(p_source, "themes");
		
		if (themesSource.exists()){
			File[] files = themesSource.listFiles();
			for(File file : files) {
				if (file.isDirectory()){
					// Each theme's .css files are gathered at any depth inside the theme folder.
					List<File> list = getSourceFiles(file);
					//绑定主题root
					list.add(file);
					if (list != null && !list.isEmpty()){
						roots.add(list);
					}
				}
			}
			return;
		}
		
		File[] files = p_source.listFiles();
		if (files != null){
			for(File file : files) {
				getThemesFiles(file, roots);
			}
			return;
		}		

	}

	
	private void compression(File p_source) 	{		
		// Goes through AbstractBuilder.build, so a file that no longer exists throws
		// MXBuilderException, which buildCSS collects.
		super.build(p_source);		
		try {
			Reader in = new InputStreamReader(new FileInputStream(p_source), CHARSET);
			// The compressor reads the whole input when constructed, which is why the reader can
			// be closed before compress runs.
			com.yahoo.platform.yui.compressor.CssCompressor compressor = new com.yahoo.platform.yui.compressor.CssCompressor(in);
			in.close();
			in = null;
			// A value of -1 tells the compressor to insert no line breaks of its own.
			int linebreakpos = -1;
			compressor.compress(_streamWriter, linebreakpos);
			// Flushes the buffered writer so this file's compressed text reaches min.css before
			// the next file is read.
			_streamWriter.flush();
		} catch(IOException e) {
			throw new MXBuilderException("error file path : " +  p_source.getAbsolutePath() + " ==>  " + e);
		}
		catch(Exception ex){
		    
			throw new MXBuilderException("error file path : " +  p_source.getAbsolutePath() + " ==>  " + ex);
		}
	}

	@Override
	public void finish() throws MXBuilderException {
		// The writer is closed first so its buffered text is written out before the underlying
		// stream is closed.
		if(_streamWriter != null) {
			try {
				_streamWriter.close();
			} catch(Exception e) {
				throw new MXBuilderException(e);
			}
		}
		
		if(_stream != null) {
			try {
				_stream.close();
			} catch(Exception e) {
				throw new MXBuilderException(e);
			}
		}
	}
}
