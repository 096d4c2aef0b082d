/*
 * Delegates to MD5.md5, returning a 32-character lowercase hex digest.
 */
package com.zenrotra.xxy.util;

public class EncryptUtil {

	/**
	 * 把字符串（如视频地址）变成可作文件名的短字符串：UTF-8字节的MD5，32位十六进制
	 */
	public static String toHexBase64(String str) {
		return MD5.md5(str);
	}
}
