/*
 * Holds one province name and the list of its city names, as filled by CitysEntity.parse.
 */
package com.calrara.driver.entity;

import java.util.ArrayList;

public class City {
	public String provinceName;//省
	public  ArrayList<String> citys;//城市
}
