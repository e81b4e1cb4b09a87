package com.quadavan.crash;

import java.io.File;
import java.io.FilenameFilter;

/**
 * @class CrashFileFilter
 * @brief : Filter for getting only .txt files which starts with "crash".
 */
final class CrashFileFilter implements FilenameFilter {

	@Override
	public boolean accept(File dir, String name) {
		// Accepts names like crash123.txt, matching the names saveCrashReport writes.
		return name.startsWith("crash") && name.endsWith(".txt");
	}
}
