/*
 * Holds a text and an integer value, both fixed at construction.
 */
package com.mimelix.numbers123.tracing.MatchingNumber;

public class PickUpImageModel {
    private final String text;
    private final int value;

    public PickUpImageModel(String text, int value) {
        this.text = text;
        this.value = value;
    }
}
