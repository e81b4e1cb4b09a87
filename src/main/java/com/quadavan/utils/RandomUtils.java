/*
 * Picks a random index below size that differs from the previous pick across all callers; for
 * example, after 1 with size 3 it returns 0 or 2. A size of one or less returns 0.
 */
package com.quadavan.utils;

import java.util.Random;

public class RandomUtils {

    static  int lastIndex = 0;
    public static int nextRandomIndex(int size){
        Random rand =  new Random();
        int index  = 0;
        if(size <= 1) {
            index = 0;
        } else {
            index = rand.nextInt(size) % size;
            if (index == lastIndex) {
                index = nextRandomIndex(size);
            }
            lastIndex = index;
        }

        return index;
    }
}
