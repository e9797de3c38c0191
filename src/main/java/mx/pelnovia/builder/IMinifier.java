/*
 * Contract for turning source text into its minified text.
 */
package mx.pelnovia.builder;

public interface IMinifier{
	public String minify(String p_content);
}
