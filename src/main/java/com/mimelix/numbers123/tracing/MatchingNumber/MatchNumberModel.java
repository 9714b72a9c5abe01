/*
 * Pairs an image resource id with the number it shows; both values are fixed at construction and
 * only read back.
 */
package com.mimelix.numbers123.tracing.MatchingNumber;

public class MatchNumberModel {
    private final int pickUpImageId;
    private final int pickUpNumber;

    public MatchNumberModel(int pickUpImageId, int pickUpNumber) {
        this.pickUpImageId = pickUpImageId;
        this.pickUpNumber = pickUpNumber;
    }

    public int getPickUpImageId() { return pickUpImageId; }

    public int getPickUpNumber() { return pickUpNumber; }
}
