/*
 * Hands a task's id and parameters to NetworkRequest and turns each answer into one callback:
 * onSuccess with the task's parse result, onError otherwise.
 */
package com.talrevel.stock.chatroom.domain;

import com.talrevel.stock.network.NetworkRequest;

/**
 * Runs the room's RequestTasks and hands the parsed answer (or the failure) to the callback.
 */
public class ChatRepository {
    private static final ChatRepository INSTANCE = new ChatRepository();

    public static ChatRepository getInstance() {
        return INSTANCE;
    }

    public <P> void execute(RequestTask<P> task, P params, RequestTask.Callback callback) {
        NetworkRequest.request(task.requestId(), task.params(params), body -> {
            Object result;
            try {
                result = task.parse(body);
            } catch (RuntimeException e) {
                result = null;
            }
            // A parse that throws and one that returns null both end in onError, as does a failed
            // request.
            if (result == null) {
                callback.onError();
            } else {
                callback.onSuccess(result);
            }
        }, error -> callback.onError());
    }
}
