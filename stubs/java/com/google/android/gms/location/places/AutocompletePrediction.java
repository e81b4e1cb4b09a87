// Stand-in for Google Places' com.google.android.gms.location.places.AutocompletePrediction (not
// served): one prediction, its place id and texts, with the parts that match the query styled.
package com.google.android.gms.location.places;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

import com.google.android.gms.common.data.Freezable;

import java.util.List;

public final class AutocompletePrediction implements Freezable<AutocompletePrediction> {

    private final String placeId;
    private final String fullText;
    private final List<int[]> fullMatches;
    private final String primaryText;
    private final List<int[]> primaryMatches;
    private final String secondaryText;

    AutocompletePrediction(String placeId, String fullText, List<int[]> fullMatches,
                           String primaryText, List<int[]> primaryMatches, String secondaryText) {
        this.placeId = placeId;
        this.fullText = fullText;
        this.fullMatches = fullMatches;
        this.primaryText = primaryText;
        this.primaryMatches = primaryMatches;
        this.secondaryText = secondaryText;
    }

    public String getPlaceId() {
        return placeId;
    }

    public CharSequence getFullText(CharacterStyle matchStyle) {
        return styled(fullText, fullMatches, matchStyle);
    }

    public CharSequence getPrimaryText(CharacterStyle matchStyle) {
        return styled(primaryText, primaryMatches, matchStyle);
    }

    /**
     * The match style is ignored and the secondary text comes back unstyled, unlike Google Places,
     * which styles its matched parts.
     */
    public CharSequence getSecondaryText(CharacterStyle matchStyle) {
        return secondaryText;
    }

    private static CharSequence styled(String text, List<int[]> matches, CharacterStyle style) {
        if (style == null || matches.isEmpty()) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        for (int[] match : matches) {
            int end = Math.min(text.length(), match[0] + match[1]);
            if (match[0] >= 0 && match[0] < end) {
                spannable.setSpan(CharacterStyle.wrap(style), match[0], end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    @Override
    public AutocompletePrediction freeze() {
        // Gives back this same object, where Google Places gives a frozen copy that stays valid
        // after its buffer is released.
        return this;
    }

    @Override
    public boolean isDataValid() {
        return true;
    }
}
