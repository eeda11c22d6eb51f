package com.ralsadex.tshop.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * 文件工具类
 * 
 */
public class FileUtils {

	/**
	 * A directory under the app's files dir, created when missing. It is made readable by
	 * others so the system installer can read the file saved there. The path ends with
	 * File.separator, so a file name can be appended directly.
	 */
	public static String getDir(Context ctx, String name) {
		File dir = new File(ctx.getFilesDir(), name);
		dir.mkdirs();
		dir.setReadable(true, false);
		dir.setExecutable(true, false);
		return dir.getAbsolutePath() + File.separator;
	}

	/**
	 * The file's MD5 as 32 lower-case hex digits, or null when it cannot be read.
	 */
	public static String getMd5ByFile(File file) {
		try {
			return MD5util.getFileMD5String(file);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
