package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The Mine tab's commands: products (data/mine_products.json), orders, coupons, points records,
 * bills and auto-renew subscriptions. Payment is a billing service this stand-in doesn't rebuild:
 * an order is recorded unpaid and stays so; only a test's own call ({@link #payLastOrder}) pays it.
 */
public final class MineCommands {

    static void register(Map<String, BackendServer.Handler> handlers) {
        handlers.put("GetProductInfo", c -> products(c).get(c.param("producttype")));
        handlers.put("WxUnifiedOrder", MineCommands::unifiedOrder);
        handlers.put("AliUnifiedOrder", MineCommands::unifiedOrder);
        handlers.put("WXSubscribeOrder", MineCommands::subscribeOrder);
        handlers.put("AliSubscribeOrder", MineCommands::subscribeOrder);
        handlers.put("GetCouponInfo", MineCommands::coupon);
        handlers.put("ExpendUserRights", MineCommands::expend);
        handlers.put("UserRightRecord", MineCommands::rightRecords);
        handlers.put("GetBills", MineCommands::bills);
        handlers.put("PaymentSubscribeList", MineCommands::subscriptions);
        handlers.put("PaymentSubscribeUnsign", MineCommands::unsign);
    }

    /** What the user has now. */
    public static State.Rights rights(String userId) {
        return BackendServer.get().state.rights(userId);
    }

    /** The user's last order, or null. */
    public static State.Order lastOrder(String userId) {
        State state = BackendServer.get().state;
        synchronized (state) {
            for (int i = state.orders.size() - 1; i >= 0; i--) {
                if (state.orders.get(i).userId.equals(userId)) {
                    return state.orders.get(i);
                }
            }
            return null;
        }
    }

    /** Test hook: the user's last order was paid. VIP plans extend the VIP end, packs add points. */
    public static void payLastOrder(String userId) {
        State state = BackendServer.get().state;
        synchronized (state) {
            State.Order order = lastOrder(userId);
            order.paid = true;
            State.Rights rights = state.rights(userId);
            if (order.product.has("sellquantity")) {
                float quantity = Float.parseFloat(order.product.get("sellquantity").getAsString());
                rights.oil += quantity;
                record(rights, "add", order.product.get("title").getAsString(), quantity);
            } else {
                long from = Math.max(rights.vipEnd, order.time / 1000);
                rights.vipEnd = from + Long.parseLong(order.product.get("duration").getAsString()) * 86400;
            }
        }
    }

    /** Adds a points record: {flag, desc, quantity, timeStr}. */
    static void record(State.Rights rights, String flag, String desc, float quantity) {
        JsonObject record = new JsonObject();
        record.addProperty("flag", flag);
        record.addProperty("desc", desc);
        record.addProperty("quantity", String.valueOf(quantity));
        record.addProperty("timeStr", time(System.currentTimeMillis()));
        rights.records.add(record);
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    private static JsonObject products(Command c) {
        return c.content().get("mine_products").getAsJsonObject();
    }

    /** The product with this id, of any type, or a refusal. */
    private static JsonObject product(Command c, String productId) throws ApiError {
        JsonObject all = products(c);
        for (String type : new String[]{"101", "103"}) {
            for (JsonElement e : all.getAsJsonArray(type)) {
                if (e.getAsJsonObject().get("productid").getAsString().equals(productId)) {
                    return e.getAsJsonObject();
                }
            }
        }
        throw new ApiError("400", "unknown product " + productId);
    }

    /**
     * Records an unpaid order and returns it. The server prices it: the first-week price of a week
     * plan before any VIP bill, less the user's own unexpired coupon for its product.
     */
    private static State.Order order(Command c, String productId, String platform, String coupoid) throws ApiError {
        JsonObject product = product(c, productId);
        String userId = c.userId();
        if (userId.isEmpty() || "0".equals(userId)) {
            throw new ApiError("401", "请先登录");
        }
        State state = c.state();
        synchronized (state) {
            float fee = Float.parseFloat(product.get("realprice").getAsString());
            if (product.get("productname").getAsString().contains("week") && vipBills(state, userId).isEmpty()) {
                fee = Float.parseFloat(product.get("firstpromoteprice").getAsString());
            }
            if (!coupoid.isEmpty() && !"0".equals(coupoid)) {
                JsonObject coupon = state.coupons.get(userId);
                if (coupon == null || !coupon.get("coupoid").getAsString().equals(coupoid)
                        || !coupon.get("productid").getAsString().equals(productId)
                        || Long.parseLong(coupon.get("end_time").getAsString()) < System.currentTimeMillis()) {
                    throw new ApiError("400", "coupon " + coupoid + " does not apply");
                }
                fee -= Float.parseFloat(coupon.get("price").getAsString());
            }
            State.Order order = new State.Order();
            order.time = System.currentTimeMillis();
            order.tradeNo = "T" + order.time + state.orders.size();
            order.userId = userId;
            order.platform = platform;
            order.productId = productId;
            order.product = product;
            order.coupoid = coupoid;
            order.fee = new BigDecimal(String.valueOf(fee)).stripTrailingZeros().toPlainString();
            state.orders.add(order);
            return order;
        }
    }

    private static String sign(State.Order order, String nonce) {
        try {
            // The sign is a SHA-1 hex of trade number, fee and nonce with no merchant key. A
            // payment provider's signature is made with the merchant's key, so nothing outside
            // this server can check this one.
            byte[] hash = MessageDigest.getInstance("SHA-1").digest((order.tradeNo + order.fee + nonce).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** WxUnifiedOrder / AliUnifiedOrder {paycode, productid, coupoid}: the order and what the pay SDK needs. */
    private static Object unifiedOrder(Command c) throws ApiError {
        State.Order order = order(c, c.param("productid"), c.param("paycode").startsWith("WX") ? "WX" : "ALI", c.param("coupoid"));
        String nonce = Long.toHexString(order.time);
        JsonObject data = new JsonObject();
        data.addProperty("outtradeno", order.tradeNo);
        data.addProperty("fee", order.fee);
        // The merchant id is a fixed text and the prepay id is just "prepay-" plus the trade
        // number. A real unified order answers with ids that the payment provider issued for the
        // merchant.
        data.addProperty("mchId", "stand-in");
        JsonObject payData = new JsonObject();
        payData.addProperty("prepayId", "prepay-" + order.tradeNo);
        data.add("paydata", payData);
        data.addProperty("nonceStr", nonce);
        data.addProperty("timestamp", String.valueOf(order.time / 1000));
        data.addProperty("sign", sign(order, nonce));
        return data;
    }

    /** WXSubscribeOrder / AliSubscribeOrder {type, fee, productName = the product id}: a flat answer. */
    private static Object subscribeOrder(Command c) throws ApiError {
        State.Order order = order(c, c.param("productName"), c.cmd.startsWith("WX") ? "WX" : "ALI", c.param("coupoid"));
        String nonce = Long.toHexString(order.time);
        JsonObject data = new JsonObject();
        data.addProperty("out_trade_no", order.tradeNo);
        data.addProperty("partnerid", "stand-in");
        data.addProperty("prepayid", "prepay-" + order.tradeNo);
        data.addProperty("noncestr", nonce);
        data.addProperty("timestamp", String.valueOf(order.time / 1000));
        data.addProperty("packagevalue", "Sign=WXPay");
        data.addProperty("sign", sign(order, nonce));
        return data;
    }

    /** GetCouponInfo {scene}: the scene's coupon for a signed-in user, valid for its minutes from its offer; once it has run out it is offered anew. */
    private static Object coupon(Command c) {
        JsonArray coupons = new JsonArray();
        JsonElement scene = products(c).getAsJsonObject("coupons").get(c.param("scene"));
        if (scene != null && !c.userId().isEmpty() && !"0".equals(c.userId())) {
            synchronized (c.state()) {
                JsonObject coupon = c.state().coupons.get(c.userId());
                long now = System.currentTimeMillis();
                if (coupon == null || Long.parseLong(coupon.get("end_time").getAsString()) < now) {
                    coupon = scene.getAsJsonArray().get(0).getAsJsonObject().deepCopy();
                    coupon.addProperty("start_time", String.valueOf(now));
                    coupon.addProperty("end_time", String.valueOf(now + Long.parseLong(coupon.remove("minutes").getAsString()) * 60000));
                    c.state().coupons.put(c.userId(), coupon);
                }
                coupons.add(coupon);
            }
        }
        JsonObject data = new JsonObject();
        data.add("coupo", coupons);
        return data;
    }

    /** ExpendUserRights {functionid, quantity}: spends monthly points first, then packs. */
    private static Object expend(Command c) throws ApiError {
        float quantity = Float.parseFloat(c.param("quantity"));
        State.Rights rights = c.state().rights(c.userId());
        synchronized (c.state()) {
            if (quantity > rights.points + rights.oil) {
                throw new ApiError("1001", "积分不足");
            }
            float fromPoints = Math.min(quantity, rights.points);
            rights.points -= fromPoints;
            rights.oil -= quantity - fromPoints;
            record(rights, "expend", "功能 " + c.param("functionid"), quantity);
        }
        return new JsonObject();
    }

    /** UserRightRecord {pageNum, pageSize, flag}: one page of the user's records of that flag, newest first. */
    private static Object rightRecords(Command c) {
        List<JsonObject> matching = new ArrayList<>();
        synchronized (c.state()) {
            List<JsonObject> records = c.state().rights(c.userId()).records;
            for (int i = records.size() - 1; i >= 0; i--) {
                if (records.get(i).get("flag").getAsString().equals(c.param("flag"))) {
                    matching.add(records.get(i));
                }
            }
        }
        int size = HomeCommands.number(c.param("pageSize"), 20);
        int page = Math.max(1, HomeCommands.number(c.param("pageNum"), 1));
        JsonArray records = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(matching.size(), page * size); i++) {
            records.add(matching.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("records", records);
        return data;
    }

    /** The user's paid VIP orders. */
    private static List<State.Order> vipBills(State state, String userId) {
        List<State.Order> bills = new ArrayList<>();
        for (State.Order order : state.orders) {
            if (order.paid && order.userId.equals(userId) && !order.product.has("sellquantity")) {
                bills.add(order);
            }
        }
        return bills;
    }

    /** GetBills: the user's paid orders, newest first (type 12 VIP, 13 VIP auto-renew, 3 points pack). */
    private static Object bills(Command c) {
        List<JsonObject> history = new ArrayList<>();
        synchronized (c.state()) {
            for (State.Order order : c.state().orders) {
                if (order.paid && order.userId.equals(c.userId())) {
                    JsonObject bill = new JsonObject();
                    bill.addProperty("name", order.product.get("productname").getAsString());
                    bill.addProperty("description", order.product.get("title").getAsString());
                    bill.addProperty("fee", order.fee);
                    bill.addProperty("type", order.product.has("sellquantity") ? "3" : subscribed(order) ? "13" : "12");
                    bill.addProperty("time", time(order.time));
                    bill.addProperty("tradeno", order.tradeNo);
                    history.add(0, bill);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("history", BackendServer.GSON.toJsonTree(history));
        return data;
    }

    private static boolean subscribed(State.Order order) {
        return "1".equals(order.product.get("issubscribe").getAsString());
    }

    /** PaymentSubscribeList {platformcode}: the user's paid auto-renew plans there, with the next deduction date. */
    private static Object subscriptions(Command c) {
        JsonArray list = new JsonArray();
        synchronized (c.state()) {
            for (State.Order order : c.state().orders) {
                if (order.paid && subscribed(order) && order.userId.equals(c.userId()) && order.platform.equals(c.param("platformcode"))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", order.tradeNo);
                    item.addProperty("title", order.product.get("title").getAsString());
                    item.addProperty("fee", order.product.get("realprice").getAsString());
                    long next = order.time + Long.parseLong(order.product.get("duration").getAsString()) * 86400000L;
                    item.addProperty("deducttime", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(next)));
                    item.addProperty("status", order.unsigned ? "0" : "1");
                    list.add(item);
                }
            }
        }
        return list;
    }

    /** PaymentSubscribeUnsign {platformcode, ids}: stops the renewal of each of the user's listed plans. */
    private static Object unsign(Command c) throws ApiError {
        JsonElement ids = c.param.get("ids");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
            throw new ApiError("400", "no subscription given");
        }
        synchronized (c.state()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                State.Order found = null;
                for (State.Order order : c.state().orders) {
                    if (order.tradeNo.equals(id.getAsString()) && order.userId.equals(c.userId()) && order.paid && subscribed(order)) {
                        found = order;
                    }
                }
                if (found == null) {
                    throw new ApiError("404", "no subscription " + id.getAsString());
                }
                found.unsigned = true;
            }
        }
        return new JsonObject();
    }
}
