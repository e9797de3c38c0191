/*
 * Runs each script through a new Closure Compiler instance and returns the regenerated source:
 * minify uses simple optimizations and delWhiteSpace uses whitespace-only compilation. Both throw
 * MXBuilderException when the compiler reports errors.
 */
package mx.pelnovia.builder.js;

import com.google.javascript.jscomp.CompilationLevel;
import com.google.javascript.jscomp.CompilerOptions;
import com.google.javascript.jscomp.JSSourceFile;
import com.google.javascript.jscomp.Result;

import mx.pelnovia.builder.IMinifier;
import mx.pelnovia.builder.MXBuilderException;

public class JSMinifier implements IMinifier {


	/* (non-Javadoc)
	 * @see mx.pelnovia.builder.IMinifier#minify(java.lang.String)
	 */
	@Override
	public String minify(String p_sourceCode) {

		com.google.javascript.jscomp.Compiler compiler = new com.google.javascript.jscomp.Compiler();

		CompilerOptions options = new CompilerOptions();

		 // Choose the compile level
		CompilationLevel level = CompilationLevel.SIMPLE_OPTIMIZATIONS;
		 // Simple optimizations rename local variables and drop dead code but leave global names
		 // unchanged, so calls between separately compiled files still resolve.
		 level.setOptionsForCompilationLevel(options);


	    // The name js only labels the input in compiler messages.
	    JSSourceFile file =  JSSourceFile.fromCode("js" , p_sourceCode);

		// Externs are empty; each file compiles alone, without declarations from other files.
		// Compiles on this thread, so no compiler thread pool keeps the process alive afterwards.
		compiler.disableThreads();
		Result result = compiler.compile(JSSourceFile.fromCode("extern", ""), file, options);

		// Warnings are ignored and only errors abort. Error messages are appended with no
		// separator, so several errors run together in one exception message.
		if( result.errors.length > 0) {

			StringBuffer sb = new StringBuffer();

			for (int i = 0; i < result.errors.length; i++) {
				sb.append(result.errors[i]);
			}
			throw new MXBuilderException(sb.toString());
		}

		return compiler.toSource();
	}

	public String delWhiteSpace(String p_sourceCode) {

		com.google.javascript.jscomp.Compiler compiler = new com.google.javascript.jscomp.Compiler();

		CompilerOptions options = new CompilerOptions();
         // Choose the compile level
         CompilationLevel level = CompilationLevel.WHITESPACE_ONLY;
         // Whitespace-only mode strips comments and extra whitespace but keeps names and code
         // structure.
         level.setOptionsForCompilationLevel(options);


        JSSourceFile file =  JSSourceFile.fromCode("js" , p_sourceCode);

        compiler.disableThreads();
        Result result = compiler.compile(JSSourceFile.fromCode("extern", ""), file, options);

        if (result.errors.length > 0) {

            StringBuffer sb = new StringBuffer();

            for (int i = 0; i < result.errors.length; i++) {
                sb.append(result.errors[i]);
            }
            throw new MXBuilderException(sb.toString());
        }

        return compiler.toSource();
    }

}
