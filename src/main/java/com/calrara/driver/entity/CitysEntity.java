/*
 * Parses the city list response. The response code and description go into the returned object,
 * while the provinces go into a static list shared by the whole app.
 */
package com.calrara.driver.entity;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CitysEntity {
	/**
	 * Static; each parse that finds a "provinces" array replaces its contents.
	 */
	public  static  List<City> provinces = new ArrayList<City>();
	public String rspCode;
    public String rspDesc;
    
 
    
    
    
    
    public static CitysEntity parse(JSONObject value) {
    	 String   json = value.toString();
      	CitysEntity citysEntity =   JSON.parseObject(json,CitysEntity.class);
    	try { 
    	  // If "provinces" is missing, getJSONArray throws before the clear, so the previous list
    	  // survives. A bad element partway through the loop leaves a partly filled list.
    	  JSONArray array = value.getJSONArray("provinces");
    	  provinces.clear();
          final int length = array.length();  
          for (int i = 0; i < length; ++i) {  
              City city = JSON.parseObject(array.getJSONObject(i).toString(),City.class);  
              provinces.add(city);  
          }  
		} catch (JSONException e) { 
			e.printStackTrace();
		}
      return citysEntity;
    }
    
}
