package com.caldedor.util;

import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FormatUtils {

	/**
	 * Month is zero-based, hence +1. Month and day are padded to two digits; the year is not.
	 */
	public static String formatDate(Calendar calendar) {
		DecimalFormat format = new DecimalFormat("00");
		int y = calendar.get(Calendar.YEAR);
		int m = calendar.get(Calendar.MONTH);
		int d = calendar.get(Calendar.DAY_OF_MONTH);

		StringBuilder sb = new StringBuilder(String.valueOf(y));
		return sb.append("-").append(format.format(m + 1)).append("-")
				.append(format.format(d)).toString();
	}

	/**
	 * Eleven digits starting 13x, 14x, 18x, or 15x except 154. A null number throws.
	 */
	public static boolean isMobileNumber(String number) {
		Pattern p = Pattern
				.compile("^((13[0-9])|(14[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
		Matcher m = p.matcher(number);
		return m.matches();
	}

	/**
	 * Uses find(), so an address anywhere inside the string passes.
	 */
	public static final boolean isEmail(String email) {
		Matcher m = Pattern.compile(
				"\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*").matcher(
				email);
		return m.find();

	}
	
	// Wide (non-ASCII) characters count as one unit, two ASCII characters as one unit, rounded up
	public static int getDisplayLength(String str){
		int len=0;
		char[] chars = str.toCharArray();
		String[] tmp = new String[chars.length];
		for (int i = 0; i < chars.length; i++) {
			tmp[i] = String.valueOf(chars[i]);
		}
		int asciiCount=0;
		for(String ii:tmp){
			if(ii.matches("[^\\x00-\\xff]")){
				len++;
			}else{
				asciiCount++;
			}
		}
		if(asciiCount%2!=0){
			len= asciiCount/2+len+1;
		}else{
			len= asciiCount/2+len;
		}
		return len;
	} 

	/***
	 * 星号替换方法
	 */
	public static String maskAccount(String str) {
		String start;
		String end;
		if (isMobileNumber(str)) {
			start = str.substring(0, 3);
			end = str.substring(7);
			return start + "****" + end;
		} else if (isEmail(str)) {
			int position = str.lastIndexOf("@");
			start = str.substring(0, 1);
			end = str.substring(position);
			return start + "****" + end;
		} else {
			return str;
		}

	}

	/**
	 * Hashes the bytes in the default charset into 32 lowercase hex characters. Returns null if
	 * any exception occurs.
	 */
	public static String md5(String str) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5',
				'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		String retStr = null;
		try {
			char[] strChar=null;
			byte[] strTemp = str.getBytes();
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(strTemp);
			byte[] md = mdTemp.digest();
			int j = md.length;
			strChar = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// The byte becomes an int before the shift; & 0xF keeps just the high nibble, even
				// for negative bytes.
				strChar[(k++)] = hexDigits[(byte0 >>> 4 & 0xF)];
				strChar[(k++)] = hexDigits[(byte0 & 0xF)];
			}
			retStr = new String(strChar);
		} catch (Exception e) {
			
		}
		
		return  retStr;
	}
}
