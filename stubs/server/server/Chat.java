package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for EaseMob's (环信) chat server. It keeps chat accounts, groups and text messages in
 * memory and serves the EaseMob stand-in of stubs/sdk (com.easemob.*) under /easemob/.
 * Requests are POST form fields (UTF-8); every reply is JSON with "code" 0 on success, otherwise an
 * error code and "error":
 *   register  username, password -> {code}           -1015 when the user exists
 *   login     username, password -> {code, token}    -1005 on a wrong user name or password
 *   send      token, msgId, to (a user), chatType (Chat), type (TXT), body -> {code, time}
 *   poll      token, after -> {code, messages: [{seq, msgId, from, to, chatType, type, body, time}]}
 *             the user's messages with seq above after; those up to after count as delivered
 *   groups    token -> {code, groups: [{groupId, members}]} (no group is created here)
 * An unknown token gets -1021.
 */
public class Chat {
    private static final int INVALID_PASSWORD_USERNAME = -1005;
    private static final int USER_ALREADY_EXISTS = -1015;
    private static final int UNAUTHORIZED = -1021;
    private static final int NO_RECEIVER = -1;

    private final Map<String, String> accounts = new HashMap<String, String>();
    private final Map<String, String> sessions = new HashMap<String, String>();
    private final Map<String, List<JsonObject>> inboxes = new HashMap<String, List<JsonObject>>();
    private final Map<String, List<String>> groups = new HashMap<String, List<String>>();
    private long seq = 0;

    public Chat() {
    }

    public void register(HttpServer http) {
        http.createContext("/easemob/register", new Endpoint() {
            JsonObject answer(Map<String, String> form) {
                return createAccount(form.get("username"), form.get("password"));
            }
        });
        http.createContext("/easemob/login", new Endpoint() {
            JsonObject answer(Map<String, String> form) {
                return login(form.get("username"), form.get("password"));
            }
        });
        http.createContext("/easemob/send", new Endpoint() {
            JsonObject answer(Map<String, String> form) {
                return send(form);
            }
        });
        http.createContext("/easemob/poll", new Endpoint() {
            JsonObject answer(Map<String, String> form) {
                return poll(form.get("token"), form.get("after"));
            }
        });
        http.createContext("/easemob/groups", new Endpoint() {
            JsonObject answer(Map<String, String> form) {
                return groups(form.get("token"));
            }
        });
    }

    /** Creates the chat account or changes its password. */
    public synchronized void setAccount(String username, String password) {
        accounts.put(username, password);
    }

    private JsonObject createAccount(String username, String password) {
        if (accounts.containsKey(username)) {
            return error(USER_ALREADY_EXISTS, "用户已存在");
        }
        accounts.put(username, password);
        return ok();
    }

    private JsonObject login(String username, String password) {
        if (password == null || !password.equals(accounts.get(username))) {
            return error(INVALID_PASSWORD_USERNAME, "用户名或密码错误");
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, username);
        JsonObject reply = ok();
        reply.addProperty("token", token);
        return reply;
    }

    private JsonObject send(Map<String, String> form) {
        String user = sessions.get(form.get("token"));
        if (user == null) {
            return error(UNAUTHORIZED, "未登录");
        }
        String to = form.get("to");
        if (!accounts.containsKey(to)) {
            return error(NO_RECEIVER, "用户不存在");
        }
        long time = System.currentTimeMillis();
        JsonObject message = new JsonObject();
        message.addProperty("seq", ++seq);
        message.addProperty("msgId", form.get("msgId"));
        message.addProperty("from", user);
        message.addProperty("to", to);
        message.addProperty("chatType", form.get("chatType"));
        message.addProperty("type", form.get("type"));
        message.addProperty("body", form.get("body"));
        message.addProperty("time", time);
        inbox(to).add(message);
        JsonObject reply = ok();
        reply.addProperty("time", time);
        return reply;
    }

    private JsonObject poll(String token, String after) {
        String user = sessions.get(token);
        if (user == null) {
            return error(UNAUTHORIZED, "未登录");
        }
        long delivered = Long.parseLong(after);
        JsonArray messages = new JsonArray();
        Iterator<JsonObject> it = inbox(user).iterator();
        while (it.hasNext()) {
            JsonObject message = it.next();
            if (message.get("seq").getAsLong() <= delivered) {
                it.remove();
            } else {
                messages.add(message);
            }
        }
        JsonObject reply = ok();
        reply.add("messages", messages);
        return reply;
    }

    private JsonObject groups(String token) {
        String user = sessions.get(token);
        if (user == null) {
            return error(UNAUTHORIZED, "未登录");
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, List<String>> group : groups.entrySet()) {
            if (group.getValue().contains(user)) {
                JsonObject item = new JsonObject();
                item.addProperty("groupId", group.getKey());
                JsonArray members = new JsonArray();
                for (String member : group.getValue()) {
                    members.add(new JsonPrimitive(member));
                }
                item.add("members", members);
                list.add(item);
            }
        }
        JsonObject reply = ok();
        reply.add("groups", list);
        return reply;
    }

    private List<JsonObject> inbox(String user) {
        List<JsonObject> inbox = inboxes.get(user);
        if (inbox == null) {
            inbox = new ArrayList<JsonObject>();
            inboxes.put(user, inbox);
        }
        return inbox;
    }

    private static JsonObject ok() {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        return reply;
    }

    private static JsonObject error(int code, String text) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("error", text);
        return reply;
    }

    /** Reads the form, answers under the Chat lock and writes the JSON reply. */
    private abstract class Endpoint implements HttpHandler {
        abstract JsonObject answer(Map<String, String> form);

        public void handle(HttpExchange exchange) throws IOException {
            Map<String, String> form = new HashMap<String, String>();
            StubServer.readForm(new String(StubServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), form);
            JsonObject reply;
            synchronized (Chat.this) {
                reply = answer(form);
            }
            StubServer.writeJson(exchange, reply);
        }
    }
}
