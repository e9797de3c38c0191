/*
 * Command-line entry that builds a folder. main reads a source path and an optional type name, and
 * build(File, BuilderTypeEnum) runs the matching builder from BuilderFactory, or, with no usable
 * type, build(File) picks one from the folder's contents. The CSS builder then runs on the same
 * source afterwards. A single MXBuilderException is printed and the run ends normally; an
 * aggregated MXBuilderExceptions is printed with its count and rethrown.
 */
package mx.pelnovia.builder;

import java.io.File;

import mx.pelnovia.builder.enums.BuilderTypeEnum;

public class MXBuilder extends AbstractBuilder{
    
    public static void main(String[] p_args){
    	
    	MXBuilderHelper.printCopyright ();
    	
    	if (p_args.length == 0){
    		MXBuilderHelper.printUsages();
    		return;
    	}
    	
    	BuilderTypeEnum builderType = null;
    	
    	// The type is read only when exactly two arguments are given; with one or more than two it
    	// stays null and the builder is chosen from the folder's contents.
    	if(p_args.length == 2){
    		builderType = BuilderTypeEnum.getByType(p_args[1]);
    	}
    	
    	// The factory returns the shared MXBuilder, which is cast below to reach the two-argument
    	// build.
    	IBuilder mxBuilder = BuilderFactory.getMXBuilder();
    	MXBuilderExceptions _mxes = null;
    	
    	try{
    		((MXBuilder)mxBuilder).build(new File(p_args[0]), builderType);
    	}
    	catch(MXBuilderException e){
    		System.out.println("Exception: " + e.getMessage());
    	}
    	catch (MXBuilderExceptions mxes){
    		
    		_mxes = mxes;
    	}
    	
    	System.out.println("-------------------------------------- FINISH --------------------------------------");
    	
    	if(_mxes != null && _mxes.hasException()){
    		System.out.println("异常数量:" + _mxes.getExceptionCount());
    		System.out.println("异常信息");
    		System.out.println(_mxes.getMessage());
    		
    		// Rethrown after the summary so the process ends with an uncaught exception.
    		throw _mxes;
    	}   	
    }
    
    public void build(File p_source, BuilderTypeEnum builderType) {
    	
        // A source that is not a folder is rejected before any builder is chosen.
        if (!p_source.isDirectory()){
            throw new MXBuilderException("The source '" + p_source + "' is not a folder.");
        }
        
        IBuilder builder = null;
        
        if(BuilderTypeEnum.EXTMODULE == builderType){
            builder = BuilderFactory.getExtModuleBuilder();
        }
        else if (BuilderTypeEnum.PROJECT == builderType){
            builder = BuilderFactory.getProjectBuilder();
        }
        else if(BuilderTypeEnum.WEBLET == builderType){
        	builder = BuilderFactory.getWebletBuilder();
        }
        else if (BuilderTypeEnum.FRAMEWORK == builderType){
        	builder = BuilderFactory.getFrameworkBuilder();
        }
        else if (BuilderTypeEnum.CSS == builderType){
        	// css is built below for every type
        }
        	
        // A null type, an unmatched type and CSS all fall back to detection by build(File).
        if (builder == null){
        	this.build(p_source);
        }
        else{
        	builder.build(p_source);
        }
        
        IBuilder cssBuilder = BuilderFactory.getCSSBuilder();
        
        if (cssBuilder != null){
        	cssBuilder.build(p_source);
        }
        
        return;
    }

	@Override
	public void build(File p_source) {
		// Throws MXBuilderException when the source does not exist.
		super.build(p_source);
		
		IBuilder builder = null;
		
		// A folder named mx holding scripts/framework-debug.js uses the framework builder; without
		// that file this method builds nothing.
		if ("mx".equals(p_source.getName())){
			File frameworkFile = new File(p_source, "scripts/framework-debug.js");
			
			if (frameworkFile.exists()){
				builder = BuilderFactory.getFrameworkBuilder();
			}
		}
		else{
			// The separator is appended to the absolute path so a source itself named face matches
			// too: /app/face becomes /app/face/, which contains /face/.
			File webletFile = new File(p_source, "scripts/weblet.js");
			
			// The weblet builder is chosen when weblet.js exists or a folder on the absolute path
			// is named face.
			if((!webletFile.exists()) && (!(p_source.getAbsolutePath() + File.separator).contains(File.separator + "face" + File.separator))){
				File face = new File(p_source, "face");
				
				File webContent = new File(p_source, "WebContent");
				
				// Otherwise a folder with a face or WebContent child is treated as a project; a
				// folder matching none of these is left unbuilt here.
				if (face.exists() || webContent.exists()){
					builder = BuilderFactory.getProjectBuilder();
				}
			}
			else{
				builder = BuilderFactory.getWebletBuilder();
			}
			
		}
    	if (builder != null){
    		builder.build(p_source);
    	}
	}
}
