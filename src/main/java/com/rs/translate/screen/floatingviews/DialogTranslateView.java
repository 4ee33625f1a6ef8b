/*
 * Shows a text from the screen in an overlay and fills in its translation. Attaching the window
 * starts translate(), which reads the saved from and to language ids through TestAdapter and maps
 * them to language codes. It then builds a query URL from the stored translate URL and the encoded
 * text and sends it with Retrofit. The callback joins the translated segments of the JSON answer
 * into the result view, or shows the error string. setSrcTextView must come before attachToWindow,
 * because the request reads srcText at that moment.
 */
package com.rs.translate.screen.floatingviews;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.rs.translate.Adapter.TestAdapter;
import com.rs.translate.R;
import com.rs.translate.model.Custom;
import com.rs.translate.model.Response;
import com.rs.translate.screen.util.SharePreferenceUtil;

import org.json.JSONArray;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.HttpUrl;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Shows a text from the screen and its translation between the languages chosen in the
 * translator screen.
 */
public class DialogTranslateView extends FloatingView {
    private TextView tv_translateSrc;
    private TextView tv_translateResult;
    /**
     * Stays empty until setSrcTextView is called, so attaching before that sends an empty query.
     */
    private String srcText = "";

    public DialogTranslateView(Context context) {
        super(context);
        tv_translateSrc = getRootView().findViewById(R.id.tv_translateSrc);
        tv_translateResult = getRootView().findViewById(R.id.tv_translateResult);
        getRootView().findViewById(R.id.bt_translateClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detachFromWindow();
            }
        });
    }

    public void setSrcTextView(String text) {
        srcText = text;
        tv_translateSrc.setText(text);
    }

    @Override
    public void attachToWindow() {
        super.attachToWindow();
        translate();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_dialog_translate;
    }

    private void translate() {
        // The stored positions are language ids; the translator screen keeps them up to date.
        TestAdapter adapter = new TestAdapter(getContext());
        adapter.createDatabase();
        adapter.open();
        int[] positions = adapter.getPositions();
        List<Custom> languages = adapter.getAllLanguages();
        adapter.close();
        // These defaults stay when a stored id matches no language: auto-detect for the source and
        // "en" for the target.
        String fromLang = "auto";
        String toLang = "en";
        // Both ids are checked against each language, so one pass fills both codes, and with
        // duplicate ids the last match wins. Example: positions {3, 7} pick the codes of the
        // languages with ids 3 and 7.
        for (Custom language : languages) {
            if (language.getId() == positions[0]) {
                fromLang = language.getLang();
            }
            if (language.getId() == positions[1]) {
                toLang = language.getLang();
            }
        }

        String url = SharePreferenceUtil.getInstance().translateUrl();
        String query;
        try {
            // URL encoding turns spaces into '+' and other unsafe characters into %XX bytes, so
            // "hi there" becomes "hi+there". Every Java platform supports UTF-8, so the rethrow is
            // not expected to run.
            query = URLEncoder.encode(srcText, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        // Callbacks run on the main thread, so they may touch the views.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HttpUrl.get(url).resolve("/"))
                .addConverterFactory(ScalarsConverterFactory.create())
                .callbackExecutor(ContextCompat.getMainExecutor(getContext()))
                .build();
        // Retrofit needs a base URL ending in "/", and resolving "/" gives the stored URL's root.
        // Example: from "auto", to "en" and text "hi there" give the query
        // "?client=gtx&sl=auto&tl=en&dt=t&ie=UTF-8&oe=UTF-8&q=hi+there" after the stored URL.
        retrofit.create(Response.class)
                .groupList(url + "?client=gtx&sl=" + fromLang + "&tl=" + toLang
                        + "&dt=t&ie=UTF-8&oe=UTF-8&q=" + query)
                .enqueue(new TranslateCallback());
    }

    class TranslateCallback implements Callback<String> {
        @Override
        public void onResponse(Call<String> call, retrofit2.Response<String> response) {
            try {
                // Same gtx answer as the translator screen reads: element 0 lists the segments,
                // index 0 of each is its translated text.
                JSONArray jsonArray = new JSONArray(response.body()).getJSONArray(0);
                StringBuilder translatedText = new StringBuilder();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Segments are joined with nothing between them, so segments "Hello " and
                    // "world" give "Hello world".
                    translatedText.append(jsonArray.getJSONArray(i).getString(0));
                }
                tv_translateResult.setText(translatedText.toString());
            } catch (Exception e) {
                tv_translateResult.setText(R.string.error);
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            tv_translateResult.setText(R.string.error);
        }
    }
}
