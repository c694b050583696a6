/*
 * Checked exception for store errors, with or without a message.
 */
package com.caltevo.alarm.saharkhiz.store;

public class StoreException extends Exception{
	public StoreException(){
		super();
	}
	public StoreException(String msg){
		super(msg);
	}
}
