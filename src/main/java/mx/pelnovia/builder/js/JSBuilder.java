/*
 * Writes each source script, minified, into one target file. When the target path ends in
 * framework.js, it also keeps a second file, framework-complete.js, that holds whitespace-stripped
 * copies. The constructor opens the outputs, each build call appends one source and flushes, and
 * finish closes everything, so finish must come last.
 */
package mx.pelnovia.builder.js;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import mx.pelnovia.builder.AbstractFileBuilder;
import mx.pelnovia.builder.MXBuilderException;
import mx.pelnovia.builder.io.FileReader;

public class JSBuilder extends AbstractFileBuilder {

	private FileOutputStream _stream = null ;

	private FileOutputStream _stream_complete = null ;

	private OutputStreamWriter _streamWriter = null ;

	private OutputStreamWriter _streamWriter_complete = null ;

	private JSMinifier _minifier = null ;

	public JSBuilder(String p_webletName, File p_target) {

		_minifier = new JSMinifier() ;
		String targetComplete = null;
		if (p_target.getPath().endsWith("framework.js")) {
			// For example .../mx/framework.js becomes .../mx/framework-complete.js; replace swaps
			// every occurrence of framework.js in the path.
			targetComplete = p_target.getPath().replace("framework.js", "framework-complete.js");
		}
		try {

			_stream = new FileOutputStream( p_target ) ;

			_streamWriter = new OutputStreamWriter( _stream, "UTF-8") ;
			if( targetComplete != null) {
				_stream_complete = new FileOutputStream( targetComplete) ;
				_streamWriter_complete = new OutputStreamWriter( _stream_complete, "UTF-8") ;
			}
			
		} catch (Exception e) {

			// Any failure while opening an output, including a missing parent directory, surfaces
			// as MXBuilderException.
			throw new MXBuilderException(e) ;
		}
	}
	
	@Override
	public void build(File p_source) {

		super.build(p_source);

		String script = null ;
		String sourcePath = p_source.getPath(); 

		try {
			
			script = FileReader.readAll( p_source ) ;

			// Sources whose path contains mx/scripts/lib go only into the minified target, not the
			// complete file.
			if (sourcePath.indexOf("mx" + File.separator + "scripts" + File.separator + "lib") == -1 && _streamWriter_complete != null) {
				 
				// The minified output is then produced from this whitespace-stripped text, not
				// from the raw file; sources that skip this branch are minified from the raw text.
				script = _minifier.delWhiteSpace( script );
				_streamWriter_complete.write(script);
				_streamWriter_complete.flush();
				
			}
			
			script = _minifier.minify( script ) ;
			_streamWriter.write(script);
			// Flushing after each source keeps earlier scripts in the file if a later build call
			// throws.
			_streamWriter.flush();
			
		}catch (IOException e) {
			
			// Reading errors and compiler errors are both rethrown with the failing source's
			// absolute path in the message.
			throw new MXBuilderException("error file path : " + p_source.getAbsolutePath() + " ==>  " + e) ;
		}catch(Exception ex) {
			
			throw new MXBuilderException("error file path : " + p_source.getAbsolutePath() + " ==>  " + ex) ;
		}
	}
	
	@Override
	public void finish() throws MXBuilderException {

		if (_streamWriter != null) {
			
			try {
				_streamWriter.close() ;
			} catch (Exception e) {
				
				throw new MXBuilderException(e) ;
			}
		}
		
		
		if (_stream != null) {
			
			try {
				_stream.close() ;
			} catch (Exception e) {
				
				throw new MXBuilderException(e) ;
			}
		}
		
		//Close stream for framework-complete.js, start.
		
		if (_stream_complete != null) {
			
			try {
				_stream_complete.close() ;
			} catch (Exception e) {
				
				throw new MXBuilderException(e) ;
			}
		}
		
		if (_streamWriter_complete != null) {
			
			try {
				_streamWriter_complete.close() ;
			} catch (Exception e) {
				
				throw new MXBuilderException(e) ;
			}
		}
		//Close stream for framework-complete.js, end.
	}
}
