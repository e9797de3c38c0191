package mx.pelnovia.builder;

public class MXBuilderHelper {
	
	public static void printCopyright(){
	    
		System.out.println("Acme Tools MXBuilder");
		System.out.println("(C) Copyright Acme Tools 2012-2014. All rights reserved.");
		System.out.println();
	}
	
	/**
	 * Only the path is shown; an optional second argument picks the build type.
	 */
	public static void printUsages(){
		System.out.println("Usage 1: mxbuild projectPath");
		System.out.println("Usage 2: mxbuild webletPath");
		System.out.println();
	}
}
