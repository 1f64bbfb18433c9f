package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Support: feedback, complaints and ratings (SendAdvice), the customer-service QR code
 * (CreateQyQrCode), the conversation report list (getRecordPage) and the app's update package.
 * The QR code encodes the contact state the app sends (remarkState). The update package named by
 * the flags' newversionurl is a stand-in: a ZIP that holds the offered version's code and notes.
 */
final class SupportCommands {

    static void register(Map<String, BackendServer.Handler> handlers) {
        handlers.put("SendAdvice", SupportCommands::sendAdvice);
        handlers.put("CreateQyQrCode", SupportCommands::qrCode);
        handlers.put("getRecordPage", SupportCommands::recordPage);
        BackendServer.Handler flags = handlers.get("GrayControl"); // registered before this class
        handlers.put("GrayControl", c -> release(c, (JsonObject) flags.handle(c)));
    }

    /** Keeps the advice with its sender and time. */
    private static Object sendAdvice(Command c) {
        JsonObject advice = c.param.deepCopy();
        advice.addProperty("userid", c.userId());
        advice.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
        synchronized (c.state()) {
            c.state().advices.add(advice);
        }
        return new JsonObject();
    }

    /** A QR code for the contact state, valid for two hours: {data: {qr_code, expire_in}}. */
    private static Object qrCode(Command c) throws ApiError {
        String remark = c.param("remarkState");
        if (remark.isEmpty()) {
            throw new ApiError("400", "remarkState is empty");
        }
        JsonObject qr = new JsonObject();
        qr.addProperty("qr_code", c.server.putFile("/files/qr/" + Integer.toHexString(remark.hashCode()) + ".png", png(remark)));
        qr.addProperty("expire_in", "7200");
        JsonObject reply = new JsonObject();
        reply.add("data", qr);
        return reply;
    }

    private static byte[] png(String text) throws ApiError {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240,
                    Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (WriterException | IOException e) {
            throw new ApiError("500", e.getMessage());
        }
    }

    /** One page of the caller's conversation records, newest first: {records, total}. */
    private static Object recordPage(Command c) {
        List<JsonObject> records = c.state().records(c.userId());
        int size = HomeCommands.number(c.param("pagesize"), 10);
        int page = Math.max(1, HomeCommands.number(c.param("currentpage"), 1));
        JsonArray pageRecords = new JsonArray();
        synchronized (c.state()) {
            for (int i = (page - 1) * size; i < Math.min(records.size(), page * size); i++) {
                pageRecords.add(records.get(records.size() - 1 - i));
            }
        }
        JsonObject data = new JsonObject();
        data.add("records", pageRecords);
        data.addProperty("total", String.valueOf(records.size()));
        return data;
    }

    /** Stores the offered version's package and points newversionurl at it when it names a file of the store. */
    private static Object release(Command c, JsonObject flags) throws ApiError {
        String file = flags.has("newversionurl") ? flags.get("newversionurl").getAsString() : "";
        if (file.isEmpty() || file.contains("://")) {
            return flags;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("release.txt"));
                zip.write(("versionCode=" + flags.get("newversioncode").getAsString() + "\n"
                        + flags.get("newversiondesc").getAsString() + "\n").getBytes(StandardCharsets.UTF_8));
            }
            flags.addProperty("newversionurl", c.server.putFile("/files/" + file, out.toByteArray()));
        } catch (IOException e) {
            throw new ApiError("500", e.getMessage());
        }
        return flags;
    }
}
