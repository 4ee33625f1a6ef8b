// Stand-in for Firebase's Cloud Functions client (com.google.firebase:firebase-functions), which no
// registry here serves and whose server can't be reached. It answers the one function the app
// calls, "date", here on the device.
package com.google.firebase.functions;

public class FirebaseFunctions {

    private static final FirebaseFunctions instance = new FirebaseFunctions();

    public static FirebaseFunctions getInstance() {
        return instance;
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference(name);
    }
}
