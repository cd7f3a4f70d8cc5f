// Stand-in for the speech SDK's MessageCodes (the kind of a message posted to an engine's work thread).
package com.iflytek.aipsdk.common;

public enum MessageCodes {
    DEFAULT, CONNECT_TIMEOUT
}
