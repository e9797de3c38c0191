/*
 * Base builder whose build only checks that the source exists, throwing MXBuilderException
 * otherwise; finish does nothing.
 */
package mx.pelnovia.builder;

import java.io.File;

public abstract class AbstractBuilder implements IBuilder {

	@Override
	public void build(File p_source) throws MXBuilderExceptions {
		
		if (!p_source.exists()){
			throw new MXBuilderException("The source '" + p_source + "' does not exist.");
		}
		
	}

	@Override
    public void finish(){
	    
	}
}
