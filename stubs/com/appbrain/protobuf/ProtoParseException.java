package com.appbrain.protobuf;

/** Stand-in for the AppBrain SDK's message parse error (an ad service no registry serves). */
public class ProtoParseException extends Exception {
    public ProtoParseException(Throwable cause) {
        super(cause);
    }
}
