/*
 * Fills #{NAME} placeholders in the files under the folder given as args[0] with environment
 * variable values. It collects file paths and placeholder names first, and rewrites files only
 * when every name is set, so a missing variable leaves all files untouched.
 */
package com.fenrito.dockertool;

import java.util.ArrayList;
import java.util.List;

public class ReplaceMain {
	
	/**
	 * Read by ReplaceService.replaceAttribute to strip this prefix from each file path, so it must
	 * be set before that call.
	 */
	public static String profileFolderPath = "";
	public static String targetFolderPath = "";
	
	public static void main(String[] args) throws Exception{
		try {
			profileFolderPath = args[0];
			targetFolderPath = args[1];
			
			List<String> filePathList = new ArrayList<>();
			FileService.getAllFilePath(profileFolderPath, filePathList);
			 
			List<String> attrs = new ArrayList<>();
			ReplaceService.getAllAttribute(filePathList, attrs);
			
			// 判断环境变量中是否设置了配置文件中关联项的值
			String result = "";
			boolean flag = true;
			for (String attr : attrs) {
				for(String envAttr : ReplaceService.PROPS.keySet()){
					if (attr.equals(envAttr)) {
						flag = false;
						break;
					}
				}
				if (flag) {
					result += attr + "、";
				} else {
					flag = true;
				}
			}
			if (flag && result.length()>1) {
				System.out.println("未在环境变量中设置: "+result.substring(0, result.length() - 1)+"的值，请设置后重试");
				return;
			}
			for (String profileFilePath : filePathList) {
				ReplaceService.replaceAttribute(profileFilePath);
			}
			
		} catch (Exception e) {
			throw e;
		}
		
	}
}
