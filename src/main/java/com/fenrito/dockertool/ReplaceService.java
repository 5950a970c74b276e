/*
 * Finds #{NAME} placeholders in text files and swaps them for values from the process environment.
 * getAllAttribute scans files line by line to list the names, and replaceAttribute rewrites one
 * file with every placeholder replaced, handing the new text to FileService.replaceFile. Both
 * share the lazy REGEX and the START and END lengths used to cut the name out of a match.
 */
package com.fenrito.dockertool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReplaceService {

	public static final Map<String, String> PROPS = System.getenv();

	public static final String START = "#{";
	public static final String END = "}";
	/**
	 * The lazy .*? stops at the first "}", so "#{A}-#{B}" yields A and then B; the optional
	 * anchors don't restrict where a match may sit.
	 */
	public static final String REGEX = "^?\\#\\{.*?}$?";

	public static void replaceAttribute(String profileFilePath) throws Exception {
		BufferedReader reader = null;
		try {
			// 方式连接文件
			Reader read = new FileReader(new File(profileFilePath));
			// 字符缓冲流
			reader = new BufferedReader(read);
			StringBuffer buff = new StringBuffer();
			// 读取文本内容
			String line;

			// 将变换后的内容写入StringBuffer
			while ((line = reader.readLine()) != null) {
				line = replaceFields(line);
				// readLine drops line terminators, so each line is rewritten with "\n" and the
				// output always ends with one.
				buff.append(line + "\n");
			}
			// 关闭字符流
			reader.close();
			// 将替换后的内容写入文件
			String targetFilePath = profileFilePath.substring(ReplaceMain.profileFolderPath.length());
			FileService.replaceFile(targetFilePath, buff.toString());
			System.out.println("成功替换文件: " + targetFilePath);
		} catch (Exception e) {
			throw e;
		} finally {
			if (reader != null) {
				reader.close();
			}
		}

	}

	private static String replaceFields(String line) {
		// 替换内容
		String name = "";
		try {
			Pattern p = Pattern.compile(REGEX);
			Matcher m = p.matcher(line);
			while (m.find()) {
				// 获取需要替换的字段长度范围
				int start = m.start();
				int end = m.end();
				// For "url=#{DB_URL}" the match spans 4 to 13, so the name is substring(6, 12),
				// which is "DB_URL".
				name = line.substring(start + START.length(), end - END.length());
				System.out.println("开始替换："+START+name+END +"，替换后的值为："+ PROPS.get(name));
				// Quoting keeps the name literal, and quoteReplacement keeps backslashes and "$" in the value
				// literal. An unset name throws NullPointerException.
				line = line.substring(0, start) + line.substring(start).replaceFirst(Pattern.quote(START + name + END), Matcher.quoteReplacement(PROPS.get(name)));
				// The search goes on after the inserted value, so a value that contains "#{...}" is
				// written as it is.
				m = p.matcher(line).region(start + PROPS.get(name).length(), line.length());
			}
		} catch (Exception e) {
			// String.valueOf prints "null" for an unset name instead of failing again.
			System.out.println("替换："+START+name+END+"失败："+"环境变量值为"+String.valueOf(PROPS.get(name)).replace("\\", "\\\\"));
			throw e;
		}
		
		return line;
	}

	public static void getAllAttribute(List<String> profileFilePaths, List<String> attrs) throws Exception {
		BufferedReader reader = null;
		try {
			for (String profileFilePath : profileFilePaths) {
				// 方式连接文件
				Reader read = new FileReader(new File(profileFilePath));
				// 字符缓冲流
				reader = new BufferedReader(read);
				// 读取文本内容
				String line;
				while ((line = reader.readLine()) != null) {
					getAllFields(line, attrs);
				}
				// 关闭字符流
				reader.close();
			}
		} catch (Exception e) {
			throw e;
		} finally {
			if (reader != null) {
				reader.close();
			}
		}

	}

	private static void getAllFields(String line, List<String> attrs) {
		try {
			Pattern p = Pattern.compile(REGEX);
			Matcher m = p.matcher(line);
			while (m.find()) {
				int start = m.start();
				int end = m.end();
				String name = line.substring(start + START.length(), end - END.length());
				// Every occurrence is added, so a name used twice appears twice in the list.
				attrs.add(name);
				// Removing the found placeholder and restarting the matcher from the line start
				// moves the scan on to the next one.
				line = line.replaceFirst(Pattern.quote(START + name + END), "");
				m = p.matcher(line);
			}
		} catch (Exception e) {
			throw e;
		}
	}
}
