/*
 * Immutable pair of id and label for the photo source list. toString returns the label, so a list
 * adapter that relies on toString shows it as the row text.
 */
package com.veltaren.TweetPatrol.Activity;

final class PhotoSourceOption {

    private final int id;
    private final String label;

    public PhotoSourceOption(int id, String label) {
        this.id = id;
        this.label = label;
    }

    public int getId() {
        return this.id;
    }

    @Override
    public String toString() {
        return this.label;
    }

}
