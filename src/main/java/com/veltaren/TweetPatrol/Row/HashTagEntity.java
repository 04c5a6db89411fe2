/*
 * Serializable holder for a single hashtag string with a fixed serial version.
 */
package com.veltaren.TweetPatrol.Row;

import java.io.Serializable;

public class HashTagEntity implements Serializable {

    private static final long serialVersionUID = -2839952423796932243L;
    public String hashtag;
}
