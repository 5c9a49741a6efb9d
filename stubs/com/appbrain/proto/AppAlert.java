/*
 * Holds one alert's fields and turns them into bytes and back with DataOutputStream and
 * DataInputStream, writing and reading them in the same fixed order; parseFrom wraps any read
 * failure, such as input cut short, in ProtoParseException.
 */
package com.appbrain.proto;

import com.appbrain.protobuf.ProtoParseException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Stand-in for a message class of the AppBrain SDK (an ad service no registry serves): an app alert, kept
 * as bytes with DataOutputStream.
 */
public final class AppAlert {
    private final int id;
    private final String message;
    private final String url;
    private final String referrer;
    private final String negativeText;
    private final boolean twoButtons;
    private final int theme;
    private final boolean clickable;

    public AppAlert(int id, String message, String url, String referrer, String negativeText,
            boolean twoButtons, int theme, boolean clickable) {
        this.id = id;
        this.message = message;
        this.url = url;
        this.referrer = referrer;
        this.negativeText = negativeText;
        this.twoButtons = twoButtons;
        this.theme = theme;
        this.clickable = clickable;
    }

    public static AppAlert parseFrom(byte[] bytes) throws ProtoParseException {
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
            return new AppAlert(in.readInt(), in.readUTF(), in.readUTF(), in.readUTF(), in.readUTF(),
                    in.readBoolean(), in.readInt(), in.readBoolean());
        } catch (IOException | RuntimeException e) {
            throw new ProtoParseException(e);
        }
    }

    public byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(id);
            out.writeUTF(message);
            out.writeUTF(url);
            out.writeUTF(referrer);
            out.writeUTF(negativeText);
            out.writeBoolean(twoButtons);
            out.writeInt(theme);
            out.writeBoolean(clickable);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    public int getId() {
        return id;
    }

    public CharSequence getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public String getReferrer() {
        return referrer;
    }

    public boolean hasTwoButtons() {
        return twoButtons;
    }

    public CharSequence getNegativeText() {
        return negativeText;
    }

    public int getTheme() {
        return theme;
    }

    public boolean isClickable() {
        return clickable;
    }
}
