// Stand-in for the Places SDK (com.google.android.libraries.places), which is not served at the version used here.
// A plain stand-in: a token only tells sessions apart; the stand-in client does not use it.
package com.google.android.libraries.places.api.model;

import java.util.UUID;

public final class AutocompleteSessionToken {
    private final String id;

    private AutocompleteSessionToken(String id) {
        this.id = id;
    }

    public static AutocompleteSessionToken newInstance() {
        return new AutocompleteSessionToken(UUID.randomUUID().toString());
    }

    @Override
    public String toString() {
        return "AutocompleteSessionToken{" + id + "}";
    }
}
