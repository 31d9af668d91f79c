package com.fennenex.lib.utils;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

/**
 * MD5 cache file names that keep the image extension: "a/b.png" is stored as md5("a/b") + ".png".
 * UpdateCacheService saves downloads as the name of the url without extension plus the extension
 * it found, so both end up with the same file name.
 */
public class Md5FtbFileNameGenerator implements FileNameGenerator {
	private static final String[] EXTENSIONS = {".png", ".jpg", ".gif"};

	private final Md5FileNameGenerator md5FileNameGenerator = new Md5FileNameGenerator();

	@Override
	public String generate(String imageUri) {
		String extension = "";
		for (String ext : EXTENSIONS) {
			if (imageUri.endsWith(ext)) {
				extension = ext;
				break;
			}
		}
		String uriWithoutExtension = imageUri.substring(0, imageUri.length() - extension.length());
		return md5FileNameGenerator.generate(uriWithoutExtension) + extension;
	}
}
