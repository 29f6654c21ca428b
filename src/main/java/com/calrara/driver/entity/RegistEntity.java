/*
 * Carries registration fields as public strings. Each starts as "" so an instance from the
 * no-argument constructor has no null fields.
 */
package com.calrara.driver.entity;

public class RegistEntity {

	
	public String userName ="", password ="", mobile ="", gender ="",token ="", img ="";
	
	
	public RegistEntity(){
		super();
	}
	
	public RegistEntity( String userName, String password ,String mobile,String gender,String token,String img){
		super();
		this.userName = userName;
		this.password = password;
		this.mobile = mobile;
		this.gender = gender;
		this.token = token;
		this.img = img;
	}
}
