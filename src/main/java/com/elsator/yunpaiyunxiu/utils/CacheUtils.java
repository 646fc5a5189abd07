package com.elsator.yunpaiyunxiu.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.elsator.yunpaiyunxiu.application.YXApplication;

/**
 * 缓存工具类
 */
public class CacheUtils {
	/**
	 * Opened on first use from the application context. Every key lives in the private "config"
	 * file.
	 */
	private static SharedPreferences sp;

	/**
	 * 保存String
	 * @param key
	 * @param value
	 */
	public static void putString(String key, String value){
		checkSP();
		// commit() writes to storage synchronously on the calling thread before returning.
		sp.edit().putString(key, value).commit();
	}
	/**
	 * 获取保存的String,获取失败默认为空
	 * @param key
	 * @return
	 */
	public static String getString(String key){
		checkSP();
		// A missing key and a stored "" both return "".
		return sp.getString(key, "");
	}
	
	/**
	 * 保存boolean
	 * @param key
	 * @param value
	 */
	public static void putBoolean(String key, boolean value){
		checkSP();
		sp.edit().putBoolean(key, value).commit();
	}
	/**
	 * 
	 * 获取保存的boolean
	 * @param key
	 * @return
	 */
	public static boolean getBoolean(String key){
		checkSP();
		return sp.getBoolean(key, false);
	}
	
	/**
	 * 保存int
	 * @param key
	 * @param value
	 */
	public static void putInteger(String key, int value){
		checkSP();
		sp.edit().putInt(key, value).commit();
	}
	/**
	 * 
	 * 获取保存的int,获取失败默认为-1
	 * @param key
	 * @return
	 */
	public static Integer getInteger(String key){
		checkSP();
		// A missing key returns -1, the same as a stored -1. The boxed result is never null.
		return sp.getInt(key, -1);
	}
	
	
	private static void checkSP()
	{
		if(null== sp)
		{
			sp = YXApplication.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
		}
	}
}
