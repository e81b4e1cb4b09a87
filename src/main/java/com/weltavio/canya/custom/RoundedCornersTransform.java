package com.weltavio.canya.custom;

/**
 * Rounds the corners of an image by 10 dp, with no margin.
 */
public class RoundedCornersTransform extends RoundedCornersTransformWithRadius {

    public RoundedCornersTransform() {
        super(10, 0);
    }
}
