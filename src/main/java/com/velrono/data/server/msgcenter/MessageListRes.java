/*
 * Wraps a list of message-centre messages in the public data field.
 */
package com.velrono.data.server.msgcenter;

import com.lorlanex.android.platform.server.BaseRes;
import java.util.List;

/** A list of messages. */
public class MessageListRes extends BaseRes {
    public List<HQMessage> data;
}
