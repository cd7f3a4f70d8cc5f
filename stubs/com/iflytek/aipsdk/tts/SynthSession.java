// Stand-in for the speech SDK's SynthSession (a synthesis session handle; the code only holds it).
package com.iflytek.aipsdk.tts;

public class SynthSession {
}
