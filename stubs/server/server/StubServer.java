package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's backend (ConnectionConstant.DEV_DOMAIN, which cannot be reached here):
 * a small HTTP server on 127.0.0.1 with one handler per path of RequestURL. Each takes the POST
 * form fields of RequestEntityFactory (UTF-8) and answers JSON in the shapes JsonParseManager
 * reads; Backend holds the state and computes the answers. It also serves uploaded avatars
 * (/upload/), the eye chart pictures (/eyesight/), the newest package (/download/) and, through
 * Chat, the chat service (/easemob/). Point the app at it with -Dxxy.domain=http://127.0.0.1:PORT.
 */
public class StubServer {
    private final HttpServer http;
    private final ExecutorService executor;
    private final Backend backend;

    private StubServer(HttpServer http, ExecutorService executor, Backend backend) {
        this.http = http;
        this.executor = executor;
        this.backend = backend;
    }

    /** Starts the server on port (0 picks a free one). */
    public static StubServer start(int port) {
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Chat chat = new Chat();
        chat.register(http);
        ExecutorService executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        StubServer server = new StubServer(http, executor, new Backend(chat));
        server.registerApi();
        server.registerFiles();
        http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The SMS code last sent to the number, as that phone reads it; null if none. */
    public String sms(String mobile) {
        synchronized (backend) {
            return backend.sms(mobile);
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        StubServer server = start(port);
        System.out.println("Stub backend on http://127.0.0.1:" + server.getPort()
                + " (run the app with -Dxxy.domain=http://127.0.0.1:" + server.getPort() + ")");
    }

    private void registerApi() {
        // 用户类
        api("/cms/apiuser/login", new Api() {
            JsonObject answer(Backend.Form f) { return backend.login(f); }
        });
        api("/cms/apiuser/register", new Api() {
            JsonObject answer(Backend.Form f) { return backend.register(f); }
        });
        api("/cms/apiuser/getMobileCode", new Api() {
            JsonObject answer(Backend.Form f) { return backend.mobileCode(f); }
        });
        api("/cms/apiuser/checkMobile", new Api() {
            JsonObject answer(Backend.Form f) { return backend.checkMobile(f); }
        });
        api("/cms/apiuser/updatePassword", new Api() {
            JsonObject answer(Backend.Form f) { return backend.updatePassword(f); }
        });
        api("/cms/apiuser/getUserInfo", new Api() {
            JsonObject answer(Backend.Form f) { return backend.userInfo(f); }
        });
        api("/cms/apiuser/setUserInfo", new Api() {
            JsonObject answer(Backend.Form f) { return backend.setUserInfo(f); }
        });
        api("/cms/apiuser/uploadUserImg", new Api() {
            JsonObject answer(Backend.Form f) { return backend.uploadAvatar(f); }
        });
        api("/cms/apiuser/bindOther", new Api() {
            JsonObject answer(Backend.Form f) { return backend.bindThird(f); }
        });
        api("/cms/apiuser/bindMobile", new Api() {
            JsonObject answer(Backend.Form f) { return backend.bindMobile(f); }
        });
        api("/cms/apiuser/submitFeedBack", new Api() {
            JsonObject answer(Backend.Form f) { return backend.feedback(f); }
        });
        api("/cms/apiuser/addRelation", new Api() {
            JsonObject answer(Backend.Form f) { return backend.addRelation(f); }
        });
        api("/cms/apiuser/removeRelation", new Api() {
            JsonObject answer(Backend.Form f) { return backend.removeRelation(f); }
        });
        api("/cms/apiuser/getRelationList", new Api() {
            JsonObject answer(Backend.Form f) { return backend.relationList(f); }
        });
        api("/cms/apiuser/getTodayScore", new Api() {
            JsonObject answer(Backend.Form f) { return backend.todayScore(f); }
        });
        api("/cms/apiuser/selectUserScoreList", new Api() {
            JsonObject answer(Backend.Form f) { return backend.scoreList(f); }
        });
        api("/cms/apiuser/selectUserActionDetaiList", new Api() {
            JsonObject answer(Backend.Form f) { return backend.actionDetails(f); }
        });
        api("/cms/apiuser/insertAppMonitor", new Api() {
            JsonObject answer(Backend.Form f) { return backend.addAppUse(f); }
        });
        api("/cms/apiuser/selectUserAppMonitorList", new Api() {
            JsonObject answer(Backend.Form f) { return backend.appUseList(f); }
        });
        api("/cms/apiuser/uploadUserTrack", new Api() {
            JsonObject answer(Backend.Form f) { return backend.uploadFootprint(f); }
        });
        api("/cms/apiuser/getUserTrack", new Api() {
            JsonObject answer(Backend.Form f) { return backend.footprintHistory(f); }
        });
        // 基础数据
        api("/cms/apibase/getAreaData", new Api() {
            JsonObject answer(Backend.Form f) { return backend.areas(f); }
        });
        api("/cms/apibase/getNewAndroidPkg", new Api() {
            JsonObject answer(Backend.Form f) { return backend.version(f); }
        });
        // 训练计划类
        api("/cms/apiplan/getPlanList", new Api() {
            JsonObject answer(Backend.Form f) { return backend.planList(f); }
        });
        api("/cms/apiplan/getPlanDetail", new Api() {
            JsonObject answer(Backend.Form f) { return backend.planDetail(f); }
        });
        api("/cms/apiplan/getUserPlan", new Api() {
            JsonObject answer(Backend.Form f) { return backend.userPlan(f); }
        });
        api("/cms/apiplan/openPlan", new Api() {
            JsonObject answer(Backend.Form f) { return backend.openPlan(f); }
        });
        api("/cms/apiplan/changeExeTime", new Api() {
            JsonObject answer(Backend.Form f) { return backend.changeExeTime(f); }
        });
        api("/cms/apiplan/getUserPlanDetail", new Api() {
            JsonObject answer(Backend.Form f) { return backend.userPlanDetail(f); }
        });
        api("/cms/apiplan/getUserRecommendationPlan", new Api() {
            JsonObject answer(Backend.Form f) { return backend.recommendPlan(f); }
        });
        api("/cms/apiplan/isHaveResult", new Api() {
            JsonObject answer(Backend.Form f) { return backend.haveGuideResult(f); }
        });
        api("/cms/apiplan/getUserData", new Api() {
            JsonObject answer(Backend.Form f) { return backend.eyesData(f); }
        });
        api("/cms/apiplan/addUserData", new Api() {
            JsonObject answer(Backend.Form f) { return backend.saveEyesData(f); }
        });
        api("/cms/apiplan/addUserPush", new Api() {
            JsonObject answer(Backend.Form f) { return backend.bindPush(f); }
        });
        // 视力检测
        api("/cms/illData/getEyeSight", new Api() {
            JsonObject answer(Backend.Form f) { return backend.eyeChart(f); }
        });
        api("/cms/illfeel/addEyeSightScore", new Api() {
            JsonObject answer(Backend.Form f) { return backend.uploadEyeSight(f); }
        });
        api("/cms/apisubject/getCategoryList", new Api() {
            JsonObject answer(Backend.Form f) { return backend.testTypes(f); }
        });
        api("/cms/apisubject/getSubjectList", new Api() {
            JsonObject answer(Backend.Form f) { return backend.questions(f); }
        });
        api("/cms/apisubject/submitTestResult", new Api() {
            JsonObject answer(Backend.Form f) { return backend.testResult(f); }
        });
        // 百科
        api("/cms/apibaike/getBannerList", new Api() {
            JsonObject answer(Backend.Form f) { return backend.banners(f); }
        });
        api("/cms/apibaike/getCategoryList", new Api() {
            JsonObject answer(Backend.Form f) { return backend.categories(f); }
        });
        api("/cms/apibaike/getArticleList", new Api() {
            JsonObject answer(Backend.Form f) { return backend.articleList(f); }
        });
        api("/cms/apibaike/getArticle", new Api() {
            JsonObject answer(Backend.Form f) { return backend.article(f); }
        });
        api("/cms/apibaike/pushArticleList", new Api() {
            JsonObject answer(Backend.Form f) { return backend.pushedArticles(f); }
        });
        api("/cms/apibaike/baikeCollect", new Api() {
            JsonObject answer(Backend.Form f) { return backend.collect(f); }
        });
        api("/cms/apibaike/getUserBaikeCollect", new Api() {
            JsonObject answer(Backend.Form f) { return backend.collectList(f); }
        });
    }

    private void registerFiles() {
        http.createContext("/upload/", new Files("image/jpeg") {
            byte[] file(String name) {
                synchronized (backend) {
                    return backend.upload(name);
                }
            }
        });
        http.createContext("/eyesight/", new Files("image/png") {
            byte[] file(String name) {
                return Backend.optotype(name);
            }
        });
        http.createContext("/download/", new Files("application/vnd.android.package-archive") {
            byte[] file(String name) {
                synchronized (backend) {
                    return backend.download(name);
                }
            }
        });
    }

    private void api(String path, Api api) {
        http.createContext(path, api);
    }

    /** One path: reads the form, answers under the Backend lock and writes the JSON reply. */
    private abstract class Api implements HttpHandler {
        abstract JsonObject answer(Backend.Form f);

        public void handle(HttpExchange exchange) throws IOException {
            Map<String, String> values = new HashMap<String, String>();
            readForm(exchange.getRequestURI().getRawQuery(), values);
            readForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), values);
            String host = exchange.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + getPort());
            JsonObject reply;
            synchronized (backend) {
                try {
                    reply = answer(new Backend.Form(values, base));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    reply = Backend.error(Backend.UNKNOWN_ERROR);
                }
            }
            writeJson(exchange, reply);
        }
    }

    /** Files under a prefix, by the name after it; 404 when there is none. */
    private abstract static class Files implements HttpHandler {
        private final String type;

        Files(String type) {
            this.type = type;
        }

        abstract byte[] file(String name);

        public void handle(HttpExchange exchange) throws IOException {
            readAll(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath();
            byte[] bytes = file(path.substring(exchange.getHttpContext().getPath().length()));
            if (bytes == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }

    /** Writes the JSON reply of a request. */
    static void writeJson(HttpExchange exchange, JsonObject reply) throws IOException {
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    /** name=value&name=value, URL-encoded in UTF-8. */
    static void readForm(String text, Map<String, String> values) throws IOException {
        if (text == null || text.length() == 0) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }
}
