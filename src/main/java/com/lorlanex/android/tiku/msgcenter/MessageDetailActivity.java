/*
 * Shows a single message. The screen fetches the user's whole message list from the message-centre
 * API on an IO thread, picks the entry whose id matches the extra from the Intent, and shows its
 * title and body on the main thread. A failed request, a failed response or a missing id each
 * leave an explanatory text in the body view. The subscription is stored so that onDestroy can
 * cancel a request still in flight.
 */
package com.lorlanex.android.tiku.msgcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velrono.data.DataApiFactory;
import com.velrono.data.server.msgcenter.HQMessage;
import com.velrono.data.server.msgcenter.MessageListRes;
import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.utils.UserHelper;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shows one message of the user's message list: its title and text, looked up by id on the
 * server.
 */
public class MessageDetailActivity extends AppCompatActivity {

    private static final String EXTRA_MESSAGE_ID = "extra_message_id";

    private TextView titleView;
    private TextView bodyView;
    private Subscription subscription;

    public static void start(Context context, long messageId) {
        Intent intent = new Intent(context, MessageDetailActivity.class);
        intent.putExtra(EXTRA_MESSAGE_ID, messageId);
        // A Context that is not an Activity has no task to start into, so Android requires
        // NEW_TASK when starting from one.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        findViewById(R.id.message_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView = findViewById(R.id.message_detail_title);
        bodyView = findViewById(R.id.message_detail_body);

        // Without the extra the id is 0, which can only match a message whose id is 0; otherwise
        // the screen shows the not-found text.
        final long messageId = getIntent().getLongExtra(EXTRA_MESSAGE_ID, 0L);
        // The API used here returns the whole list, so the message is picked out on the client by
        // find.
        subscription = DataApiFactory.getInstance().getMsgCenterApi()
                .getMessages(UserHelper.getUserId().intValue(), UserHelper.getAuthorization())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> showMessage(find(res, messageId)),
                        throwable -> bodyView.setText(R.string.common_data_error));
    }

    /**
     * Returns null both when the response is unusable and when no message has the id; showMessage
     * treats these two cases the same way.
     */
    private static HQMessage find(MessageListRes res, long messageId) {
        if (res == null || !res.isSuccessful() || res.data == null) {
            return null;
        }
        for (HQMessage message : res.data) {
            if (message.id == messageId) {
                return message;
            }
        }
        return null;
    }

    private void showMessage(HQMessage message) {
        if (message == null) {
            bodyView.setText(R.string.message_detail_not_found);
            return;
        }
        titleView.setText(message.title);
        bodyView.setText(message.body);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the callbacks from setting text on views of a destroyed activity.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }
}
