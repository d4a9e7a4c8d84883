// Stand-in for Firebase Dynamic Links, whose short-link service cannot be reached here:
// only the members the app calls.
package com.google.firebase.dynamiclinks;

public class FirebaseDynamicLinks {

    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }
}
