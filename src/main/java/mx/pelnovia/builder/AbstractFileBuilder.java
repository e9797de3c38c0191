package mx.pelnovia.builder;

import java.io.File;
import java.io.IOException;

import mx.pelnovia.builder.io.FileReader;

public abstract class AbstractFileBuilder extends AbstractBuilder {
	
	/**
	 * Callers cannot tell an unreadable file from an empty one here.
	 */
	public String readContent(File p_file){
	    
	    String content = "";
	    
	    try {
            content = FileReader.readAll(p_file);
        } catch (IOException e) {
            // unreadable files are treated as empty
        }
	    
	    return content;
	}
}
