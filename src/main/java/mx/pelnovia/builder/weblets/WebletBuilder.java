/*
 * Finds each directory below a source that has a "scripts" folder and concatenates its .js files,
 * in a fixed load order, into one output file inside that folder. The recursive getSourceFiles
 * builds one list per such directory and appends the directory itself as the last element.
 * buildScripts strips that element off, creates a JS builder for it, and feeds it the remaining
 * files in order. Per-file failures are gathered and thrown after every directory has been built.
 */
package mx.pelnovia.builder.weblets;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mx.pelnovia.builder.AbstractCompositeBuilder;
import mx.pelnovia.builder.BuilderFactory;
import mx.pelnovia.builder.IBuilder;
import mx.pelnovia.builder.MXBuilderException;
import mx.pelnovia.builder.MXBuilderExceptions;
import mx.pelnovia.builder.io.FileFilter;

public class WebletBuilder extends AbstractCompositeBuilder {

	public void build(final File source) {
		super.build(source);

		System.out.println("\r\nBuilding weblet [" + source.getName() + "]...");
		buildScripts(source);
	}

	protected void buildScripts(File source) {
		List<List<File>> files = new ArrayList<List<File>>();
		getSourceFiles(source, files);
		if(files.size() == 0) {
			return;
		}

		MXBuilderExceptions mxes = new MXBuilderExceptions();
		for (List<File> list : files) {
			if (list == null || list.isEmpty()) {
				continue;
			}

			// the last entry of each list is the weblet root directory
			int lastIndex = list.size() - 1;
			File root = list.get(lastIndex);
			list.remove(lastIndex);

			// For root "grid" the output is grid/scripts/grid.weblet.js. finish() runs even when
			// some files failed, or when the list held only the root because there were no
			// scripts.
			IBuilder jsBuilder = BuilderFactory.createJSBuilder(root.getName(), new File(root, "scripts/" + getTargetFileName(root)));
			for (File file : list) {
				try {
					jsBuilder.build(file);
				} catch (MXBuilderException mxe) {
					mxes.addException(mxe);
				} catch (Exception e) {
					mxes.addException(e);
				}
			}
			jsBuilder.finish();
		}

		if (mxes.hasException()) {
			throw mxes;
		}
	}

	protected String getTargetFileName(File source) {
		return source.getName() + ".weblet.js";
	}

	/**
	 * Sorts the directory's .js files so that dependencies load first. For a directory named "mx",
	 * the listed names come first in list order, and then files inside a "types" folder. In every
	 * directory, files in a "lib" folder come first, then the top-level weblet.js, then the rest
	 * in path order.
	 */
	protected List<File> getSourceFiles(final File source) {
		final File scriptSource = new File(source, "scripts");
		List<File> result = getFiles(scriptSource, new FileFilter(".js"));
		Collections.sort(result, new Comparator<File>() {
			public int compare(File o1, File o2) {
				if (source.getName().equals("mx")) {
					String[] priorFiles = { "jquery-mx", "framework-debug", "MXObject", "MXEvent", "MXComponent",
							"XMLDocument" };

					for (int i = 0; i < priorFiles.length; i++) {
						String priorFile = priorFiles[i];
						if (o1.getName().equals(priorFile + ".js") && !o2.getName().equals(priorFile + ".js")) {
							// For example, jquery-mx.js against MXEvent.js gives -100, so
							// jquery-mx.js goes first. Only the sign matters to the sort.
							return -100 + i;
						}
						if (o2.getName().equals(priorFile + ".js") && !o1.getName().equals(priorFile + ".js")) {
							return 100 - i;
						}
					}
					if (o1.getParentFile().getName().equals("types") && !o2.getParentFile().getName().equals("types")) {
						return -100 + priorFiles.length;
					}
					if (o2.getParentFile().getName().equals("types") && !o1.getParentFile().getName().equals("types")) {
						return 100 - priorFiles.length;
					}
					if (o1.getName().equals("framework-debug.js")) {
						return -99;
					}
					if (o2.getName().equals("framework-debug.js")) {
						return 99;
					}
				}
				if (o1.getParentFile().getName().equals("lib") && !o2.getParentFile().getName().equals("lib")) {
					return -101;
				}
				if (o2.getParentFile().getName().equals("lib") && !o1.getParentFile().getName().equals("lib")) {
					return 101;
				}
				if (o1.getParentFile().equals(scriptSource) && o1.getName().equals("weblet.js")) {
					return -100;
				}
				if (o2.getParentFile().equals(scriptSource) && o2.getName().equals("weblet.js")) {
					return 100;
				}
				return o1.compareTo(o2);
			}
		});
		return result;
	}

	/**
	 * Recursion stops at the first directory that has a scripts folder, so nested weblets beneath
	 * it are not searched separately. A plain file lists as null and contributes nothing.
	 */
	protected void getSourceFiles(File source, List<List<File>> roots) {
		File scriptSource = new File(source, "scripts");
		if (!scriptSource.exists()) {
			File[] files = source.listFiles();
			if (files != null) {
				for (File file : files) {
					getSourceFiles(file, roots);
				}
				return;
			}
		} else {
			List<File> list = getSourceFiles(source);
			list.add(source);
			if (list != null && !list.isEmpty()) {
				roots.add(list);
			}
		}

	}

}
