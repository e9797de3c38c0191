/*
 * Builders take a source file or folder; finish releases what building held.
 */
package mx.pelnovia.builder;

import java.io.File;

public interface IBuilder {
	
	public void build(File p_source);

	public void finish();
}
