// A small working stand-in for the app's shop server, written from the app's calls.
// JDK only: an HttpServer on 127.0.0.1 with its state in memory, seeded from seed/shop.tsv at start.
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

public final class ShopServer {
    /**
     * The commission rule: a user earns this share of the real_amount of every order placed by a user who
     * registered with this user's mobile as ref_code (one commision row per such order, whatever its status);
     * the balance is the sum of those commissions. Amounts have 2 decimals, rounded half up.
     */
    public static final BigDecimal COMMISSION_RATE = new BigDecimal("0.10");
    /** The text the app shows for order status "1".."4". */
    static final String[] BOTTOM = {"", "审核中", "去付款", "已完成", "已取消"};
    static final String PAY_TYPE = "线下支付";
    /** The columns of each seed record type (shop.tsv: the type, then these fields, TAB-separated). */
    private static final Map<String, String> COLUMNS = Map.of(
            "product", "id name sell_price img sale description",
            "product_img", "goods_id img",
            "parameter", "goods_id name brand weight unit",
            "comment", "goods_id username contents recomment_time point",
            "field", "goods_id name type",
            "help_cat", "id name",
            "help", "id cat_id name content",
            "user", "id mobile pwd username sex ref_code time",
            "address", "id user_id accept_name mobile province city area address zip telphone",
            "order", "id order_no user_id goods_id nums add_id status create_time");
    private static final String[] ADDRESS_FIELDS =
            {"id", "accept_name", "mobile", "province", "city", "area", "address", "telphone", "user_id", "zip"};

    /** Every record by type; "detail" holds what an order call sent as detail{i}. Guarded by this. */
    private final Map<String, List<Map<String, String>>> tables = new HashMap<>();
    /** File bytes of uploaded details, by order_no + "/" + index. */
    private final Map<String, byte[]> uploads = new HashMap<>();
    /** Issued tokens: token to user id (a login adds one; earlier ones stay valid). */
    private final Map<String, String> tokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final byte[] placeholderPng;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "shop-server");
        t.setDaemon(true);
        return t;
    });
    private HttpServer server;
    private ServerSocket front;
    private int nextId = 1;
    private int orderSeq = 1;

    /** Starts a server on 127.0.0.1:pPort (0 = any free port) seeded from pSeedDir (null: stubs/shop-server/seed, else ./seed). */
    public static ShopServer start(int pPort, File pSeedDir) {
        File _Default = new File("stubs/shop-server/seed"); // run from the repo, else from stubs/shop-server
        try {
            ShopServer s = new ShopServer(pSeedDir != null ? pSeedDir : _Default.isDirectory() ? _Default : new File("seed"));
            s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            s.server.setExecutor(s.pool);
            s.server.createContext("/", s::handle);
            s.server.start();
            s.front = new ServerSocket(pPort, 50, InetAddress.getByName("127.0.0.1"));
            s.pool.execute(s::acceptLoop);
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return front.getLocalPort();
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        server.stop(0);
        pool.shutdownNow();
    }

    /** Arguments: [port (default 8080)] [seed dir]. */
    public static void main(String[] args) {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? new File(args[1]) : null);
        System.out.println("shop server on http://127.0.0.1:" + s.getPort());
    }

    /** A copy of the records of one type (product, user, address, order, detail, ...), for tests. */
    public synchronized List<Map<String, String>> records(String pType) {
        return table(pType).stream().map(r -> (Map<String, String>) new LinkedHashMap<>(r)).toList();
    }

    /** The bytes of the file sent as detail{pIndex} with the order pOrderNo, or null. */
    public synchronized byte[] upload(String pOrderNo, int pIndex) {
        return uploads.get(pOrderNo + "/" + pIndex);
    }

    private ShopServer(File pSeedDir) throws IOException {
        placeholderPng = Files.readAllBytes(new File(pSeedDir, "placeholder.png").toPath());
        List<String> _Lines = Files.readAllLines(new File(pSeedDir, "shop.tsv").toPath(), StandardCharsets.UTF_8);
        for (int n = 0; n < _Lines.size(); n++) {
            String[] _Cells = _Lines.get(n).split("\t", -1);
            if (_Lines.get(n).isBlank() || _Cells[0].startsWith("#")) {
                continue;
            }
            String _Columns = COLUMNS.get(_Cells[0]);
            if (_Columns == null) {
                throw new IOException("shop.tsv line " + (n + 1) + ": unknown record type " + _Cells[0]);
            }
            Map<String, String> _Record = new LinkedHashMap<>();
            String[] _Names = _Columns.split(" ");
            for (int i = 0; i < _Names.length; i++) {
                _Record.put(_Names[i], i + 1 < _Cells.length ? _Cells[i + 1].trim() : "");
            }
            table(_Cells[0]).add(_Record);
            if (_Record.getOrDefault("id", "").matches("\\d{1,9}")) {
                nextId = Math.max(nextId, Integer.parseInt(_Record.get("id")) + 1);
            }
        }
        for (Map<String, String> o : table("order")) {
            fillOrder(o, find("product", "id", o.get("goods_id"), "seed order goods"), find("address", "id", o.get("add_id"), "seed order address"));
        }
    }

    // ---- HTTP ----

    /**
     * The public port. The app's URLs are BASE_URL + "/app/x/", so a BASE_URL ending in "/" sends "POST //app/x/":
     * the JDK's HttpServer refuses any request target starting with "//" (400 "Bad request URI") before a handler
     * runs. So each connection's request line gets its leading slashes folded here, then the bytes are relayed to
     * the HttpServer, which closes the connection after one answer (Connection: close).
     */
    private void acceptLoop() {
        while (!front.isClosed()) {
            try {
                Socket _Client = front.accept();
                pool.execute(() -> relay(_Client));
            } catch (IOException e) {
                return; // closed by stop()
            }
        }
    }

    private void relay(Socket pClient) {
        try (pClient; Socket _Inner = new Socket("127.0.0.1", server.getAddress().getPort())) {
            InputStream _In = pClient.getInputStream();
            ByteArrayOutputStream _Line = new ByteArrayOutputStream();
            for (int b = _In.read(); b >= 0; b = _In.read()) {
                _Line.write(b);
                if (b == '\n') {
                    break;
                }
            }
            String _Fixed = _Line.toString(StandardCharsets.ISO_8859_1).replaceFirst("^(\\S+ )/+", "$1/");
            _Inner.getOutputStream().write(_Fixed.getBytes(StandardCharsets.ISO_8859_1));
            pool.execute(() -> {
                try {
                    _In.transferTo(_Inner.getOutputStream());
                    _Inner.shutdownOutput();
                } catch (IOException ignored) {
                    // one side closed
                }
            });
            _Inner.getInputStream().transferTo(pClient.getOutputStream());
        } catch (IOException ignored) {
            // one side closed
        }
    }

    private void handle(HttpExchange pExchange) throws IOException {
        try (pExchange) {
            pExchange.getResponseHeaders().set("Connection", "close");
            String _Path = pExchange.getRequestURI().getPath().replaceAll("/+", "/").replaceFirst("(.)/$", "$1");
            if (_Path.startsWith("/app/")) {
                Map<String, Object> _Answer;
                try {
                    FormBody _Form = FormBody.read(pExchange);
                    Object _Data;
                    synchronized (this) {
                        _Data = call(_Path.substring(5), _Form);
                    }
                    _Answer = map("code", 200, "message", "操作成功", "data", _Data);
                } catch (Refused e) { // a refusal carries no data, so the app's beans keep their empty defaults
                    _Answer = map("code", e.code, "message", e.getMessage());
                } catch (IllegalArgumentException e) {
                    _Answer = map("code", 400, "message", "请求格式错误: " + e.getMessage());
                } catch (RuntimeException e) {
                    _Answer = map("code", 500, "message", "服务器错误: " + e);
                }
                send(pExchange, 200, "application/json; charset=utf-8", Json.write(_Answer).getBytes(StandardCharsets.UTF_8));
            } else if (pExchange.getRequestMethod().equals("GET") && _Path.toLowerCase().matches(".*\\.(png|jpe?g|gif|webp|bmp)")) {
                send(pExchange, 200, "image/png", placeholderPng);
            } else {
                send(pExchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private static void send(HttpExchange pExchange, int pStatus, String pType, byte[] pBody) throws IOException {
        pExchange.getResponseHeaders().set("Content-Type", pType);
        pExchange.sendResponseHeaders(pStatus, pBody.length);
        pExchange.getResponseBody().write(pBody);
    }

    /** A refused call: HTTP 200 with this code and message. */
    static final class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Refused(int pCode, String pMessage) {
            super(pMessage);
            code = pCode;
        }
    }

    // ---- the calls (api.md) ----

    private Object call(String pName, FormBody f) {
        switch (pName) {
            case "register": return register(f);
            case "login": return login(f);
            case "user_center": return pick(user(f), "username");
            case "my_info": return List.of(pick(user(f), "username", "sex"));
            case "update_my_info": return updateMyInfo(f);
            case "index": return rows(table("product").stream().limit(3).toList(), p -> pick(p, "id", "name", "img"));
            case "product_list": return rows(table("product"), p -> put(pick(p, "id", "name", "sell_price", "img", "sale"),
                    "comments", String.valueOf(all("comment", "goods_id", p.get("id")).size())));
            case "goods_detail": return goodsDetail(find("product", "id", need(f, "goods_id"), "商品"));
            case "address_list": return rows(all("address", "user_id", user(f).get("id")), a -> pick(a, ADDRESS_FIELDS));
            case "add_address": return pick(record("address", "id", newId(), "user_id", user(f).get("id"),
                    "accept_name", need(f, "accept_name"), "mobile", need(f, "mobile"), "province", need(f, "province"),
                    "city", need(f, "city"), "area", need(f, "area"), "address", need(f, "address"),
                    "zip", f.get("zip"), "telphone", f.get("telphone")), ADDRESS_FIELDS);
            case "confirm_order": return confirmOrder(find("product", "id", need(f, "goods_id"), "商品"), positive(f, "num"));
            case "order": return order(f);
            case "my_order": return myOrder(user(f));
            case "my_order_detail": return orderDetail(ownOrder(f));
            case "cancel_order": return cancelOrder(ownOrder(f));
            case "my_cps": return rows(referred(user(f)), r -> map("username", r.get("username"), "time", r.get("time"),
                    "pos", 1, "ref_user_id_list", r.get("id")));
            case "commision": return commisions(user(f));
            case "my_balance": return map("balance", money(commisions(user(f)).stream()
                    .map(c -> new BigDecimal((String) c.get("commision"))).reduce(BigDecimal.ZERO, BigDecimal::add)));
            case "help_list": return rows(table("help_cat"), c -> pick(c, "id", "name"));
            case "help_list_two": return rows(all("help", "cat_id", find("help_cat", "id", need(f, "cat_id"), "帮助分类").get("id")),
                    h -> pick(h, "id", "name"));
            case "help_detail": return helpDetail(find("help", "id", need(f, "help_id"), "帮助文章"));
            default: throw new Refused(404, "没有这个接口: " + pName);
        }
    }

    private Object register(FormBody f) {
        String _Mobile = need(f, "mobile"), _Pwd = need(f, "pwd").toLowerCase(), _Ref = f.get("ref_code");
        if (!_Pwd.equals(need(f, "re_pwd").toLowerCase())) {
            throw new Refused(400, "两次输入的密码不一致");
        }
        if (first("user", "mobile", _Mobile) != null) {
            throw new Refused(400, "该手机号已注册");
        }
        // A ref_code that is not a registered mobile is stored blank.
        return session(record("user", "id", newId(), "mobile", _Mobile, "pwd", _Pwd, "username", _Mobile, "sex", "1",
                "ref_code", first("user", "mobile", _Ref) == null ? "" : _Ref, "time", now("yyyy-MM-dd HH:mm:ss")));
    }

    private Object login(FormBody f) {
        Map<String, String> _User = find("user", "mobile", need(f, "account"), "账号");
        if (!_User.get("pwd").equalsIgnoreCase(need(f, "pwd"))) {
            throw new Refused(400, "密码错误");
        }
        return session(_User);
    }

    private Object session(Map<String, String> pUser) {
        StringBuilder _Token = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            _Token.append(String.format("%08x", random.nextInt()));
        }
        tokens.put(_Token.toString(), pUser.get("id"));
        return map("id", pUser.get("id"), "token", _Token.toString());
    }

    private Object updateMyInfo(FormBody f) {
        Map<String, String> _User = user(f);
        String _Name = need(f, "username"), _Sex = need(f, "sex");
        if (!_Sex.equals("1") && !_Sex.equals("2")) {
            throw new Refused(400, "性别只能是1(男)或2(女)");
        }
        _User.put("username", _Name);
        _User.put("sex", _Sex);
        return pick(_User, "username", "sex");
    }

    private Object goodsDetail(Map<String, String> p) {
        List<Map<String, Object>> _Imgs = rows(all("product_img", "goods_id", p.get("id")), r -> pick(r, "img"));
        Map<String, String> _Param = first("parameter", "goods_id", p.get("id"));
        return map("good_detail", pick(p, "id", "name", "sell_price", "description", "img"),
                "img_detail", _Imgs.isEmpty() ? List.of(pick(p, "img")) : _Imgs,
                "parameter", _Param != null ? pick(_Param, "name", "brand", "weight", "unit") : map("name", p.get("name"), "brand", "", "weight", "", "unit", ""),
                "comment_detail", rows(all("comment", "goods_id", p.get("id")), c -> {
                    String _Time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(c.get("recomment_time")) * 1000));
                    return put(put(put(pick(c, "username", "contents", "point", "recomment_time"), "comment_time", _Time), "time", _Time), "recontents", "");
                }));
    }

    private Object confirmOrder(Map<String, String> p, int pNum) {
        return put(put(pick(p, "id", "img", "name", "sell_price"), "num", String.valueOf(pNum)), "goodsDetail",
                rows(all("field", "goods_id", p.get("id")), d -> map("name", URLEncoder.encode(d.get("name"), StandardCharsets.UTF_8), "type", d.get("type"))));
    }

    private Object order(FormBody f) {
        String _Uid = user(f).get("id");
        Map<String, String> _P = find("product", "id", need(f, "goods_id"), "商品");
        int _Nums = positive(f, "nums");
        Map<String, String> _A = find("address", "id", need(f, "add_id"), "收货地址");
        if (!_A.get("user_id").equals(_Uid)) {
            throw new Refused(404, "收货地址不存在: " + _A.get("id"));
        }
        int _Length = f.get("length").isEmpty() ? 0 : number(f, "length");
        String _OrderNo = now("yyyyMMddHHmmss") + String.format("%04d", orderSeq++);
        List<Map<String, String>> _Details = new ArrayList<>();
        for (int i = 0; i < _Length; i++) {
            FormBody.Upload _File = f.files.get("detail" + i);
            String _Value = _File != null ? _File.filename() : f.get("detail" + i), _Name = f.get("detailName" + i);
            if (_File == null && _Value.isEmpty()) {
                throw new Refused(400, "缺少 detail" + i + (_Name.isEmpty() ? "" : " (" + _Name + ")"));
            }
            _Details.add(map("order_no", _OrderNo, "index", String.valueOf(i), "name", _Name, "type", f.get("detailType" + i),
                    "value", _Value, "file", _File != null ? "1" : "0"));
            if (_File != null) {
                uploads.put(_OrderNo + "/" + i, _File.bytes());
            }
        }
        table("detail").addAll(_Details);
        fillOrder(record("order", "id", newId(), "order_no", _OrderNo, "user_id", _Uid, "goods_id", _P.get("id"),
                "nums", String.valueOf(_Nums), "add_id", _A.get("id"), "status", "1", "create_time", now("yyyy-MM-dd HH:mm:ss"),
                "invoice", f.get("invoice").isEmpty() ? "0" : f.get("invoice"), "invoice_title", f.get("invoice_title"),
                "postscript", f.get("postscript")), _P, _A);
        return map("order_no", _OrderNo);
    }

    /** Copies into an order what it keeps of its product and address, and its amount. */
    private static void fillOrder(Map<String, String> o, Map<String, String> p, Map<String, String> a) {
        o.put("goods_name", p.get("name"));
        o.put("goods_img", p.get("img"));
        o.put("goods_price", p.get("sell_price"));
        o.put("real_amount", money(new BigDecimal(p.get("sell_price")).multiply(new BigDecimal(o.get("nums")))));
        o.put("pay_type", PAY_TYPE);
        o.put("accept_name", a.get("accept_name"));
        o.put("telphone", a.get("mobile"));
        o.put("address", a.get("province") + a.get("city") + a.get("area") + a.get("address"));
        o.put("postcode", a.get("zip"));
    }

    private Object myOrder(Map<String, String> pUser) {
        List<Map<String, Object>> _List = new ArrayList<>(rows(all("order", "user_id", pUser.get("id")), o -> map("id", o.get("id"),
                "order_no", o.get("order_no"), "name", o.get("goods_name"), "img", o.get("goods_img"), "goods_nums", o.get("nums"),
                "goods_price", o.get("goods_price"), "status", o.get("status"), "bottom", BOTTOM[Integer.parseInt(o.get("status"))])));
        java.util.Collections.reverse(_List); // newest first
        return _List;
    }

    private Map<String, String> ownOrder(FormBody f) {
        String _Uid = user(f).get("id");
        Map<String, String> o = find("order", "order_no", need(f, "order_no"), "订单");
        if (!o.get("user_id").equals(_Uid)) {
            throw new Refused(404, "订单不存在: " + o.get("order_no"));
        }
        return o;
    }

    private Object orderDetail(Map<String, String> o) {
        Map<String, Object> _Data = pick(o, "order_no", "goods_id", "goods_name", "goods_img", "goods_price");
        _Data.put("goods_nums", Integer.parseInt(o.get("nums")));
        _Data.putAll(pick(o, "real_amount", "status"));
        _Data.put("bottom", BOTTOM[Integer.parseInt(o.get("status"))]);
        _Data.putAll(pick(o, "create_time", "pay_type", "accept_name", "telphone", "address", "postcode"));
        return _Data;
    }

    private Object cancelOrder(Map<String, String> o) {
        if (!o.get("status").equals("1") && !o.get("status").equals("2")) {
            throw new Refused(400, "该订单不能取消 (" + BOTTOM[Integer.parseInt(o.get("status"))] + ")");
        }
        o.put("status", "4");
        return map("order_no", o.get("order_no"), "status", "4", "bottom", BOTTOM[4]);
    }

    private List<Map<String, String>> referred(Map<String, String> pUser) {
        return all("user", "ref_code", pUser.get("mobile"));
    }

    private List<Map<String, Object>> commisions(Map<String, String> pUser) {
        List<Map<String, Object>> _List = new ArrayList<>();
        for (Map<String, String> r : referred(pUser)) {
            _List.addAll(rows(all("order", "user_id", r.get("id")), o -> map("username", r.get("username"),
                    "completion_time", o.get("create_time"), "order_amount", o.get("real_amount"), "pos", "1",
                    "commision", money(new BigDecimal(o.get("real_amount")).multiply(COMMISSION_RATE)))));
        }
        return _List;
    }

    private Object helpDetail(Map<String, String> h) {
        Map<String, String> _Cat = first("help_cat", "id", h.get("cat_id"));
        return map("up_name", _Cat == null ? "" : _Cat.get("name"), "name", h.get("name"), "content", h.get("content"));
    }

    // ---- helpers ----

    /** The user whose uid and token the call carries, or a refusal 401. */
    private Map<String, String> user(FormBody f) {
        Map<String, String> _User = first("user", "id", f.get("uid"));
        if (_User == null || !f.get("uid").equals(tokens.get(f.get("token")))) {
            throw new Refused(401, "请先登录");
        }
        return _User;
    }

    private static String need(FormBody f, String pName) {
        if (f.get(pName).isEmpty()) {
            throw new Refused(400, "缺少参数 " + pName);
        }
        return f.get(pName);
    }

    private static int number(FormBody f, String pName) {
        if (!need(f, pName).matches("\\d{1,6}")) {
            throw new Refused(400, "参数 " + pName + " 不是有效的数字: " + f.get(pName));
        }
        return Integer.parseInt(f.get(pName));
    }

    private static int positive(FormBody f, String pName) {
        if (number(f, pName) < 1) {
            throw new Refused(400, "参数 " + pName + " 必须大于0");
        }
        return number(f, pName);
    }

    private List<Map<String, String>> table(String pType) {
        return tables.computeIfAbsent(pType, k -> new ArrayList<>());
    }

    private List<Map<String, String>> all(String pType, String pKey, String pValue) {
        return table(pType).stream().filter(r -> !pValue.isEmpty() && pValue.equals(r.get(pKey))).toList();
    }

    private Map<String, String> first(String pType, String pKey, String pValue) {
        return all(pType, pKey, pValue).stream().findFirst().orElse(null);
    }

    /** The record, or a refusal 404 naming what was not found. */
    private Map<String, String> find(String pType, String pKey, String pValue, String pWhat) {
        Map<String, String> r = first(pType, pKey, pValue);
        if (r == null) {
            throw new Refused(404, pWhat + "不存在: " + pValue);
        }
        return r;
    }

    /** Adds a record of pType built from key, value pairs and returns it. */
    private Map<String, String> record(String pType, String... pPairs) {
        Map<String, String> r = map((Object[]) pPairs);
        table(pType).add(r);
        return r;
    }

    @SuppressWarnings("unchecked")
    private static <V> Map<String, V> map(Object... pPairs) {
        Map<String, V> m = new LinkedHashMap<>();
        for (int i = 0; i < pPairs.length; i += 2) {
            m.put((String) pPairs[i], (V) pPairs[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> pick(Map<String, String> pRecord, String... pKeys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : pKeys) {
            m.put(k, pRecord.getOrDefault(k, ""));
        }
        return m;
    }

    private static Map<String, Object> put(Map<String, Object> m, String pKey, Object pValue) {
        m.put(pKey, pValue);
        return m;
    }

    private static List<Map<String, Object>> rows(List<Map<String, String>> pRecords, Function<Map<String, String>, Map<String, Object>> pRow) {
        return pRecords.stream().map(pRow).toList();
    }

    private static String money(BigDecimal pAmount) {
        return pAmount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private String newId() {
        return String.valueOf(nextId++);
    }

    private static String now(String pPattern) {
        return new SimpleDateFormat(pPattern).format(new Date());
    }
}
