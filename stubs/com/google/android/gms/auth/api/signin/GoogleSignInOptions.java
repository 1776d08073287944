// Stand-in for Play services' Google sign-in options: only the scope list that getScopes() returns.
package com.google.android.gms.auth.api.signin;

import java.util.ArrayList;
import java.util.List;

public class GoogleSignInOptions {
    private final List<String> scopes;

    public GoogleSignInOptions(List<String> scopes) {
        this.scopes = new ArrayList<>(scopes);
    }

    /**
     * Returns a copy of the scopes.
     */
    public List<String> getScopes() {
        return new ArrayList<>(scopes);
    }
}
