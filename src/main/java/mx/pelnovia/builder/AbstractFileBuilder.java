package mx.pelnovia.builder;

import java.io.File;
import java.io.IOException;

import mx.pelnovia.builder.io.FileReader;

public abstract class AbstractFileBuilder extends AbstractBuilder {
	
	/**
	 * An unreadable file throws MXBuilderException, so it is not taken for an empty one.
	 */
	public String readContent(File p_file){
	    
	    try {
            return FileReader.readAll(p_file);
        } catch (IOException e) {
            throw new MXBuilderException(e);
        }
	}
}
