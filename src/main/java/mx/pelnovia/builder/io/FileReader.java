/*
 * Reads a whole file as UTF-8 text, rebuilding it line by line.
 */
package mx.pelnovia.builder.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileReader {

	public static String readAll(File p_file) throws IOException {
		
		FileInputStream stream = new FileInputStream( p_file ) ;
		InputStreamReader streamReader = new InputStreamReader(stream, "UTF-8") ;
		BufferedReader reader = new BufferedReader( streamReader ) ;
		
		String content = "" ;
		String line = null ;
		
		while ( (line = reader.readLine()) != null) {
			// Every line, the last included, gets a CRLF ending, so LF input or a missing final
			// newline comes back CRLF-terminated; an empty file yields an empty string.
			content += line + "\r\n";
		}
		
		reader.close();
		reader = null ;
		
		streamReader.close();
		streamReader = null ;
		
		stream.close();
		stream = null ;
		
		return content ;
	}
    public static String readAll(String p_file) throws IOException {
		
		return readAll( new File( p_file) ) ;
	}
}
