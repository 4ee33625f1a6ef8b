// Stand-in for Firebase's HttpsCallableReference: calls a function by name. "date" answers
// {"date": today} in the "format" asked for (date tokens such as MM/DD/YYYY,HH:mm:ss, URL-encoded
// as the app sends them), MM/DD/YYYY when none is asked; any other name fails as a missing
// function does.
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class HttpsCallableReference {

    private final String name;

    HttpsCallableReference(String name) {
        this.name = name;
    }

    public Task<HttpsCallableResult> call(Object data) {
        if (!"date".equals(name)) {
            // Fails with IllegalArgumentException here; Firebase gives a
            // FirebaseFunctionsException with code NOT_FOUND.
            return Tasks.forException(new IllegalArgumentException("NOT_FOUND: no function " + name));
        }
        String format = "MM/DD/YYYY";
        if (data instanceof Map && ((Map<?, ?>) data).get("format") != null) {
            format = URLDecoder.decode(((Map<?, ?>) data).get("format").toString(), StandardCharsets.UTF_8);
        }
        HashMap<String, Object> result = new HashMap<>();
        result.put("date", new SimpleDateFormat(format.replace("YYYY", "yyyy").replace("DD", "dd"), Locale.US)
                .format(new Date()));
        return Tasks.forResult(new HttpsCallableResult(result));
    }
}
