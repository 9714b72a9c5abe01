package com.mimelix.numbers123.tracing.videos;

import androidx.constraintlayout.widget.ConstraintLayout;

/** One number of a video game: its card view, its sound and its numeral image. */
public class VideoGamesModel {
    private final ConstraintLayout cl_iv;
    private final int sound;
    private final int iv_num;

    public VideoGamesModel(ConstraintLayout cl, int sound, int image) {
        this.cl_iv = cl;
        this.sound = sound;
        this.iv_num = image;
    }

    public ConstraintLayout getCl_iv() { return cl_iv; }

    public int getSound() { return sound; }

    public int getIv_num() { return iv_num; }
}
