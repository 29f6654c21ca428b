/*
 * Base addresses to which request paths and picture paths are appended.
 */
package com.calrara.driver.cfg;

/**
  * @类描述： 配置文件
 */
public class CommonValue {
	public static String BASE_API="http://api.example:8082/cloud/json";// 接口地址
	public static String BASE_PIC = "http://images.example:8082/cloud/downloadPublicFile/";// 图片基础地址

}
