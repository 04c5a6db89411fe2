/*
 * Plain mutable pair made of a string key and a string value.
 */
package com.veltaren.TweetPatrol.Row;

public class NameValuePair {
    public String key;
    public String value;
}
