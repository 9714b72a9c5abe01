package com.mimelix.numbers123.tracing;

public class MyConstant {
    // Path or address of the video that the video activities play; set by the screen that
    // starts them.
    public static String videoLink;
}
