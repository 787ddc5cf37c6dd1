// Plain stand-in for the account server, a sign-in service that is not rebuilt here; compiled with the tests only.
// Serves /api/{appid}/{channelid}/{action} on 127.0.0.1 with accounts in memory, and a small PNG under /img/.
package stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class AccountServer {
    private static final ObjectMapper mapper = new ObjectMapper();

    static class Account {
        String uid, password, session = "";
        int identity;
    }

    private final Map<String, Account> byName = new HashMap<>();
    private final Map<String, Account> byUid = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Integer> requests = new HashMap<>();
    private String[] activities = {};
    private final int port;

    private AccountServer(int port) {
        this.port = port;
    }

    public static AccountServer start(int port) throws IOException {
        final AccountServer stub = new AccountServer(port);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", exchange -> stub.api(exchange));
        server.createContext("/img/", exchange -> {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
            send(exchange, png.toByteArray());
        });
        server.start();
        return stub;
    }

    // identified: the account already passed the real-name check
    public synchronized void addAccount(String name, String password, boolean identified) {
        create(name, password).identity = identified ? 1 : 0;
    }

    // the account logs in again elsewhere, so the session on the phone is no longer the latest
    public synchronized void loginElsewhere(String name) {
        byName.get(name).session = UUID.randomUUID().toString();
    }

    public synchronized String code(String phone) {
        return codes.get(phone);
    }

    public synchronized void setActivities(String... types) {
        activities = types;
    }

    public synchronized int requests(String action) {
        return requests.getOrDefault(action, 0);
    }

    private Account create(String name, String password) {
        Account account = new Account();
        account.uid = String.valueOf(10001 + byUid.size());
        account.password = password;
        byName.put(name, account);
        byUid.put(account.uid, account);
        return account;
    }

    private synchronized void api(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        String action = path[path.length - 1];
        requests.merge(action, 1, Integer::sum);
        send(exchange, mapper.writeValueAsBytes(handle(action, mapper.readTree(exchange.getRequestBody()), path[3])));
    }

    private JsonNode handle(String action, JsonNode body, String channel) {
        String phone = body.path("phone").asText();
        Account account = byUid.get(body.path("uid").asText());
        switch (action) {
            case "regist":
                String name = body.path("account").asText(), password = body.path("password").asText();
                if (name.isEmpty() || password.isEmpty()) return reply(101, "账号和密码不能为空");
                if (byName.containsKey(name)) return reply(102, "账号已被注册");
                return result(create(name, password), 1, channel);
            case "login":
                account = byName.get(body.path("account").asText());
                if (account == null || account.password == null || !account.password.equals(body.path("password").asText()))
                    return reply(103, "账号或密码错误");
                return result(account, 0, channel);
            case "quickLogin":
                if (account == null || account.session.isEmpty() || !account.session.equals(body.path("session").asText()))
                    return reply(104, "登录已失效，请重新登录");
                return result(account, 0, channel);
            case "smsRegist":
                if (byName.containsKey(phone)) return reply(106, "该手机号已注册");
                // 未注册的手机号同登录一样发验证码
            case "smsLogin":
                if (phone.isEmpty()) return reply(105, "手机号不能为空");
                codes.put(phone, String.format("%06d", new SecureRandom().nextInt(1000000)));
                System.out.println("AccountServer: code for " + phone + " is " + codes.get(phone));
                return reply(0, "ok");
            case "phoneRegLogin":
                if (!body.path("code").asText().equals(codes.remove(phone))) return reply(107, "验证码错误");
                boolean created = !byName.containsKey(phone);
                return result(created ? create(phone, null) : byName.get(phone), created ? 1 : 0, channel);
            case "identity":
                if (body.path("real_name").asText().trim().isEmpty() || body.path("identity_num").asText().trim().isEmpty())
                    return reply(108, "姓名和身份证号不能为空");
                if (account == null) return reply(109, "账号不存在");
                account.identity = 1;
                return reply(0, "ok");
            case "andActivity":
                ArrayNode list = mapper.createArrayNode();
                for (String type : activities) {
                    list.addObject().put("activity_type", type).put("popImg", "http://127.0.0.1:" + port + "/img/" + type + ".png");
                }
                return reply(0, "ok").set("data", list);
            default:
                return reply(404, "未知接口:" + action);
        }
    }

    // 每次登录都换新的session和token
    private static ObjectNode reply(int code, String msg) {
        return mapper.createObjectNode().put("code", code).put("msg", msg);
    }

    private JsonNode result(Account account, int registMark, String channel) {
        account.session = UUID.randomUUID().toString();
        return reply(0, "ok").set("data", mapper.createObjectNode().put("identity", account.identity).put("uid", account.uid)
                .put("token", UUID.randomUUID().toString()).put("session", account.session)
                .put("regist_mark", registMark).put("channel", channel).put("ad_callback", ""));
    }

    private static void send(HttpExchange exchange, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
