/*
 * Pairs an HTTP status and an API error code with their messages.
 */
package com.veltaren.TweetPatrol;

public class ErrorRule {
	public int statusCode;
	public String statusMessage;
	public int errorCode;
	public String errorMessage;
}
