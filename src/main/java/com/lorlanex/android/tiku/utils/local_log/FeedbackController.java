package com.lorlanex.android.tiku.utils.local_log;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends a feedback report with the zipped logs to the server's "feedback" path (multipart form:
 * content, name, uid, level, log). The server is the system property tiku.server.url when set.
 */
public class FeedbackController {

    private static final String DEFAULT_HOST = "https://tiku.lorlanex.com/";
    private static final FeedbackController INSTANCE = new FeedbackController();

    /**
     * Connect 15 s, upload 60 s, wait for the reply 20 s; the longer write time is for the log
     * zip.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    public static FeedbackController getInstance() {
        return INSTANCE;
    }

    private static String feedbackUrl() {
        // Read on every call, so a changed property applies to the next report.
        String url = System.getProperty("tiku.server.url");
        if (url == null || url.isEmpty()) {
            url = DEFAULT_HOST;
        }
        // A base with or without a trailing slash gets exactly one "/" before "feedback".
        return (url.endsWith("/") ? url : url + "/") + "feedback";
    }

    /**
     * Blocks until the server answers, so it must run off the main thread.
     *
     * @return true when the server accepted the report
     */
    public boolean feedback(String content, String logZipPath, String userName, long uid,
                            FeedbackLogLevelEnum level) throws IOException {
        MultipartBody.Builder body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("content", content == null ? "" : content)
                .addFormDataPart("name", userName == null ? "" : userName)
                .addFormDataPart("uid", String.valueOf(uid))
                .addFormDataPart("level", level.name());
        // A null path, or one that is not a file, sends the report without the log part.
        File log = logZipPath == null ? null : new File(logZipPath);
        if (log != null && log.isFile()) {
            body.addFormDataPart("log", log.getName(),
                    RequestBody.create(log, MediaType.parse("application/zip")));
        }
        Request request = new Request.Builder().url(feedbackUrl()).post(body.build()).build();
        // Closing the response frees its connection; a non-2xx answer returns false, while a
        // network failure throws IOException.
        try (Response response = client.newCall(request).execute()) {
            return response.isSuccessful();
        }
    }
}
