package com.mimelix.numbers123.tracing.videos;

import androidx.constraintlayout.widget.ConstraintLayout;

/** One number of a video game: its card view, its sound and its numeral image. */
public class VideoGamesModel {
    private final ConstraintLayout cardLayout;
    private final int sound;
    private final int numberImage;

    public VideoGamesModel(ConstraintLayout cardLayout, int sound, int numberImage) {
        this.cardLayout = cardLayout;
        this.sound = sound;
        this.numberImage = numberImage;
    }

    public ConstraintLayout getCardLayout() { return cardLayout; }

    public int getSound() { return sound; }

    public int getNumberImage() { return numberImage; }
}
