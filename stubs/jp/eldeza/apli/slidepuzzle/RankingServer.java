package jp.eldeza.apli.slidepuzzle;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ランキングサーバのスタンドイン（本物のサーバではない）　所属：stubs
 * java stubs/jp/eldeza/apli/slidepuzzle/RankingServer.java PORT
 * apliKey ごとに、名前ひとつにつき最高スコアと最新のプレイ回数をメモリに持つ。
 * SET はその名前の順位を、GET は「名前:スコア:回数」をスコアの高い順に「;」でつないで返す。
 */
public class RankingServer {
    private final Map<String, Map<String, int[]>> rankings = new HashMap<>();  //apliKey ごとの {スコア, 回数}
    private final HttpServer server;

    public RankingServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/ranking", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        RankingServer rankingServer = new RankingServer(Integer.parseInt(args[0]));
        System.out.println("ranking stand-in on 127.0.0.1:" + rankingServer.getPort());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
    /**
     * POST されたフォームに答える
     */
    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        byte[] answer = answer(form).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private synchronized String answer(Map<String, String> form) {
        String name = form.get("name");
        if ("SET".equals(form.get("doing"))) {
            Map<String, int[]> entries = rankings.computeIfAbsent(form.get("apliKey"), k -> new HashMap<>());
            int score = Integer.parseInt(form.get("score"));
            int[] old = entries.get(name);
            entries.put(name, new int[] {old == null ? score : Math.max(old[0], score), Integer.parseInt(form.get("count"))});
            return String.valueOf(ranked(entries).indexOf(name) + 1);
        }
        Map<String, int[]> entries = rankings.getOrDefault(form.get("apliKey"), new HashMap<>());
        List<String> lines = new ArrayList<>();
        for (String n : ranked(entries)) {
            lines.add(n + ":" + entries.get(n)[0] + ":" + entries.get(n)[1]);
        }
        return String.join(";", lines);
    }
    /**
     * 名前をスコアの高い順に並べる
     */
    private static List<String> ranked(Map<String, int[]> entries) {
        List<String> names = new ArrayList<>(entries.keySet());
        names.sort((a, b) -> entries.get(b)[0] - entries.get(a)[0]);
        return names;
    }
}
