/*
 * Builds a project by walking its web content folder, which is "face" if present and otherwise
 * "WebContent", and handing each marked directory to a specialised builder. A directory named "mx"
 * that holds scripts/framework-debug.js goes to the framework builder, and a directory holding
 * scripts/weblet.js goes to the weblet builder. Any other directory is searched further. Failures
 * are gathered and thrown together once the walk ends.
 */
package mx.pelnovia.builder.projects;

import java.io.File;

import mx.pelnovia.builder.AbstractCompositeBuilder;
import mx.pelnovia.builder.BuilderFactory;
import mx.pelnovia.builder.MXBuilderException;
import mx.pelnovia.builder.MXBuilderExceptions;

public class ProjectBuilder extends AbstractCompositeBuilder {
	
	public void build(File source) throws MXBuilderExceptions {
		super.build(source);
		File webContentDir = new File(source, "face");
		if (!webContentDir.exists()) {
			webContentDir = new File(source, "WebContent");
			if (!webContentDir.exists()) {
				throw new MXBuilderException("The project must have a root folder named 'WebContent' or 'face'.");
			}
		}

		File[] files = webContentDir.listFiles();

		MXBuilderExceptions mexs = new MXBuilderExceptions();
		for (File file : files) {
			processFile(file, mexs);
		}

		if (mexs.hasException()) {
			throw mexs;
		}
	}

	/**
	 * Regular files are ignored. An "mx" directory without the framework script is skipped
	 * outright and is not searched. Catching here lets sibling entries still be built after one
	 * fails.
	 */
	private void processFile(File file, MXBuilderExceptions mexs) {
		try {
			if (file.isDirectory()) {
				if (file.getName().equals("mx")) {
					File frameworkFile = new File(file, "scripts/framework-debug.js");
					if (frameworkFile.exists()) {
						BuilderFactory.getFrameworkBuilder().build(file);
					}
				} else if (new File(file, "scripts/weblet.js").exists()){
					BuilderFactory.getWebletBuilder().build(file);
				} else {
					File[] list = file.listFiles();
					if(list != null) {
						for (File child : list) {
							processFile(child, mexs);
						}
						return;
					}
				}
			}
		} catch (MXBuilderException mex) {
			mexs.addException(mex);
		} catch (Exception ex) {
			mexs.addException(ex);
		}
	}
}
