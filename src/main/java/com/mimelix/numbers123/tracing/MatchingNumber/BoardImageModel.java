/*
 * Holds an image id and the value it stands for, both set once at construction and read through
 * getters.
 */
package com.mimelix.numbers123.tracing.MatchingNumber;

public class BoardImageModel {
    private final int boardImageId;
    private final int imageValue;

    public BoardImageModel(int id, int value) {
        this.boardImageId = id;
        this.imageValue = value;
    }

    public int getBoardImageId() { return boardImageId; }

    public int getImageValue() { return imageValue; }
}
