/*
 * A WebletBuilder whose target file name is always framework.js, whatever source is given.
 */
package mx.pelnovia.builder.mx;

import java.io.File;

import mx.pelnovia.builder.weblets.WebletBuilder;

public class FrameworkBuilder extends WebletBuilder {

	@Override
	protected String getTargetFileName(File p_source) {
		return "framework.js" ;
	}
}
