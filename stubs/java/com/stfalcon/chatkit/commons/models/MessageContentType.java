// Stand-in for ChatKit's MessageContentType (com.stfalcon.chatkit): a message that may be an image;
// one with a non-null image url is shown as a picture.
package com.stfalcon.chatkit.commons.models;

public interface MessageContentType extends IMessage {
    interface Image extends IMessage {
        String getImageUrl();
    }
}
