// Stand-in for the Places SDK (com.google.android.libraries.places), which is not served at the version used here.
// A plain stand-in: one match for a query, made by the stand-in client from the Places.addPlace registry.
// The primary text is the place name, the secondary text its address. A non-null style is applied to the first
// case-insensitive occurrence of the query in the text; null gives the plain text.
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

import java.util.Locale;

public class AutocompletePrediction {
    private final String placeId;
    private final String primaryText;
    private final String secondaryText;
    private final String query;

    public AutocompletePrediction(String placeId, String primaryText, String secondaryText, String query) {
        this.placeId = placeId;
        this.primaryText = primaryText != null ? primaryText : "";
        this.secondaryText = secondaryText != null ? secondaryText : "";
        this.query = query != null ? query : "";
    }

    public String getPlaceId() {
        return placeId;
    }

    public SpannableString getPrimaryText(CharacterStyle matchStyle) {
        return styled(primaryText, matchStyle);
    }

    public SpannableString getSecondaryText(CharacterStyle matchStyle) {
        return styled(secondaryText, matchStyle);
    }

    private SpannableString styled(String text, CharacterStyle matchStyle) {
        SpannableString result = new SpannableString(text);
        if (matchStyle != null && !query.isEmpty()) {
            int start = text.toLowerCase(Locale.ROOT).indexOf(query.toLowerCase(Locale.ROOT));
            if (start >= 0) {
                result.setSpan(CharacterStyle.wrap(matchStyle), start, start + query.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return "AutocompletePrediction{placeId=" + placeId + ", primaryText=" + primaryText
                + ", secondaryText=" + secondaryText + "}";
    }
}
