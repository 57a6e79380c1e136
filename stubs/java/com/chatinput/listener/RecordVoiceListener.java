// Stand-in for com.chatinput.listener.RecordVoiceListener of the chatinput library.
package com.chatinput.listener;

import java.io.File;

/** Outcome of a press-to-record gesture on a RecordVoiceButton. */
public interface RecordVoiceListener {
    void onStartRecord();

    void onFinishRecord(File voiceFile, int duration);

    void onCancelRecord();
}
