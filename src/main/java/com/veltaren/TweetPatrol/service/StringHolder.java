/*
 * Plain mutable holder exposing five public string fields, without any behaviour.
 */
package com.veltaren.TweetPatrol.service;

public class StringHolder {
	public String first;
	public String second;
	public String third;
	public String fourth;
	public String fifth;
}
