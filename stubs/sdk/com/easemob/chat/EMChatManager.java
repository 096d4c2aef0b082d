/*
 * Sends registration, login and messages as HTTP form posts to the server at the xxy.domain
 * address, and polls it for new messages about once a second, while the real EaseMob SDK keeps a
 * persistent connection to its own servers. Conversations exist only in memory. Logout clears
 * them, and a login as a different user drops them, while the real SDK keeps them in a local
 * database across sessions.
 */
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.exceptions.EaseMobException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for EaseMob (环信) SDK 2.x EMChatManager. Accounts, login and text messages go over HTTP
 * to the stub server's /easemob/ paths (server.Chat) at the address in the system property
 * xxy.domain. After login a poll thread asks the server for new messages about once a second, keeps
 * each in its conversation and hands it to the registered EMEventListeners as EventNewMessage.
 * Callbacks and events arrive on background threads, as with the real SDK.
 */
public class EMChatManager {
    /** The app's default backend address (ConnectionConstant.DEV_DOMAIN). */
    private static final String DEFAULT_DOMAIN = "http://www.vision-service.example";
    private static final int NONETWORK_ERROR = -1001;
    private static final long POLL_INTERVAL = 1000;
    private static final EMChatManager instance = new EMChatManager();

    private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "EMChatManager-worker");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();
    private final Map<EMEventListener, List<EMNotifierEvent.Event>> eventListeners =
            new LinkedHashMap<EMEventListener, List<EMNotifierEvent.Event>>();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
    private String currentUser;
    private String token;
    private Poller poller;

    public static EMChatManager getInstance() {
        return instance;
    }

    public void createAccountOnServer(String username, String password) throws EaseMobException {
        call("register", "username", username, "password", password);
    }

    public void login(final String username, final String password, final EMCallBack callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject reply = call("login", "username", username, "password", password);
                    startSession(username, reply.optString("token"));
                } catch (EaseMobException e) {
                    callback.onError(e.getErrorCode(), e.getMessage());
                    return;
                }
                callback.onSuccess();
            }
        });
    }

    public void logout(final EMCallBack callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (EMChatManager.this) {
                    if (poller != null) {
                        poller.interrupt();
                    }
                    poller = null;
                    currentUser = null;
                    token = null;
                    conversations.clear();
                }
                callback.onSuccess();
            }
        });
    }

    /** Conversations live in memory for the session, so there is nothing to load. */
    public void loadAllConversations() {
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        synchronized (eventListeners) {
            eventListeners.put(listener, Arrays.asList(events));
        }
    }

    public void unregisterEventListener(EMEventListener listener) {
        synchronized (eventListeners) {
            eventListeners.remove(listener);
        }
    }

    public synchronized EMMessage getMessage(String msgId) {
        for (EMConversation conversation : conversations.values()) {
            EMMessage message = conversation.getMessage(msgId);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    /** The conversation with a user or group, created when there is none yet. */
    public synchronized EMConversation getConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation();
            conversations.put(username, conversation);
        }
        return conversation;
    }

    /** Conversations are keyed by user name or group id alone. */
    public EMConversation getConversationByType(String username, EMConversation.EMConversationType type) {
        // The type argument is not used, while the real SDK takes it into account when it creates
        // the conversation.
        return getConversation(username);
    }

    /** Sends a text message; the caller has already added it to its conversation. */
    public void sendMessage(final EMMessage message, final EMCallBack callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only the text of a TextMessageBody is sent, so only TXT messages can go out.
                    // The real SDK also uploads image, voice, video and file bodies.
                    call("send", "token", getToken(), "msgId", message.msgId, "to", message.getTo(),
                            "chatType", message.getChatType().name(), "type", message.getType().name(),
                            "body", ((TextMessageBody) message.getBody()).getMessage());
                } catch (EaseMobException e) {
                    callback.onError(e.getErrorCode(), e.getMessage());
                    return;
                }
                callback.onSuccess();
            }
        });
    }

    synchronized String getCurrentUser() {
        return currentUser;
    }

    synchronized String getToken() {
        return token;
    }

    private synchronized void startSession(String username, String newToken) {
        if (poller != null) {
            poller.interrupt();
        }
        if (!username.equals(currentUser)) {
            conversations.clear();
        }
        currentUser = username;
        token = newToken;
        poller = new Poller(newToken);
        poller.start();
    }

    private void receive(Poller from, JSONObject item) {
        // Every received message gets a TextMessageBody, whatever its type, while the real SDK
        // gives image, voice and other message types their own body classes.
        EMMessage message = new EMMessage(EMMessage.Type.valueOf(item.optString("type")));
        message.direct = EMMessage.Direct.RECEIVE;
        message.msgId = item.optString("msgId");
        message.from = item.optString("from");
        message.to = item.optString("to");
        message.msgTime = item.optLong("time");
        message.setChatType(EMMessage.ChatType.valueOf(item.optString("chatType")));
        message.addBody(new TextMessageBody(item.optString("body")));
        synchronized (this) {
            if (poller != from) {
                return;
            }
            // A group message belongs to the group's conversation.
            getConversation(message.getChatType() == EMMessage.ChatType.Chat ? message.getFrom() : message.getTo())
                    .addMessage(message);
        }
        EMNotifierEvent event = new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, message);
        List<EMEventListener> listeners = new ArrayList<EMEventListener>();
        synchronized (eventListeners) {
            for (Map.Entry<EMEventListener, List<EMNotifierEvent.Event>> entry : eventListeners.entrySet()) {
                if (entry.getValue().contains(event.getEvent())) {
                    listeners.add(entry.getKey());
                }
            }
        }
        for (EMEventListener listener : listeners) {
            listener.onEvent(event);
        }
    }

    /** POSTs the name/value pairs (a null value is left out) to /easemob/path and checks the reply's code. */
    JSONObject call(String path, String... fields) throws EaseMobException {
        JSONObject reply;
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2) {
                if (fields[i + 1] != null) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(URLEncoder.encode(fields[i], "UTF-8")).append('=')
                            .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
                }
            }
            URL url = new URL(System.getProperty("xxy.domain", DEFAULT_DOMAIN) + "/easemob/" + path);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            in.close();
            reply = new JSONObject(body.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            throw new EaseMobException(NONETWORK_ERROR, e.toString());
        }
        int code = reply.optInt("code", NONETWORK_ERROR);
        if (code != 0) {
            throw new EaseMobException(code, reply.optString("error"));
        }
        return reply;
    }

    /**
     * Fetches the user's new messages about once a second. The first answer tells the connection
     * listeners onConnected, a failure after that onDisconnected(code).
     */
    private class Poller extends Thread {
        private final String sessionToken;
        private long delivered = 0;
        private boolean connected = false;

        Poller(String sessionToken) {
            super("EMChatManager-poll");
            setDaemon(true);
            this.sessionToken = sessionToken;
        }

        @Override
        public void run() {
            while (!isInterrupted()) {
                try {
                    JSONArray messages = call("poll", "token", sessionToken, "after", String.valueOf(delivered))
                            .optJSONArray("messages");
                    if (!connected) {
                        connected = true;
                        for (EMConnectionListener listener : connectionListeners) {
                            listener.onConnected();
                        }
                    }
                    for (int i = 0; i < messages.length(); i++) {
                        JSONObject item = messages.optJSONObject(i);
                        delivered = item.optLong("seq");
                        receive(this, item);
                    }
                } catch (EaseMobException e) {
                    if (connected) {
                        connected = false;
                        for (EMConnectionListener listener : connectionListeners) {
                            listener.onDisconnected(e.getErrorCode());
                        }
                    }
                }
                try {
                    sleep(POLL_INTERVAL);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
