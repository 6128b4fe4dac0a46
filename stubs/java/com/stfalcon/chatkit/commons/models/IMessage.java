// Stand-in for ChatKit's IMessage (com.stfalcon.chatkit): what the message list shows of a message.
package com.stfalcon.chatkit.commons.models;

import java.util.Date;

public interface IMessage {
    String getId();

    String getText();

    IUser getUser();

    Date getCreatedAt();
}
