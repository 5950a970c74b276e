/*
 * Collects every file path under a folder recursively, then writes replaced content to the same
 * relative path beneath the static ReplaceMain.targetFolderPath, creating parent directories
 * first.
 */
package com.fenrito.dockertool;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.List;

public class FileService {

	public static void getAllFilePath(String folderPath, List<String> filePathList) throws Exception {
		// Recurses depth-first; a path that is not a directory makes listFiles return null, so the
		// loop throws.
		for (File file : new File(folderPath).listFiles()) {
			if (file.isDirectory()) {
				getAllFilePath(file.getPath(), filePathList);
			} else {
				filePathList.add(file.getPath());
			}
		}
	}

	public static void replaceFile(String targetFilePath, String content) throws Exception {
		File file = new File(ReplaceMain.targetFolderPath, targetFilePath);
		file.getParentFile().mkdirs();
		// 以默认编码写入，与FileReader读取一致
		Writer write = new FileWriter(file);
		write.write(content);
		write.close();
	}
}
