package com.mimelix.numbers123.tracing.NumbersSorting;

/** One number shown on a board: its picture and its value. */
public class WhichOneNumModel {
    private final int img;
    private final int num;

    public WhichOneNumModel(int img, int num) {
        this.img = img;
        this.num = num;
    }

    public int getImage() {
        return img;
    }

    public int getNum() {
        return num;
    }
}
