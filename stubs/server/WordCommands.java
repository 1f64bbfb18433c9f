package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * Word study (books, plans, learning and review, the word book), the word and sentence notes, the
 * look-up and photo translation. Books and their words come from data/words.json. No served package
 * translates, speaks or scores speech, so these are plain stand-ins computed from the request's input:
 * a translation is a word-by-word gloss from the books' words, speech is one short tone per letter,
 * a pronunciation score is the share of voiced 0.1 s frames in each phoneme's slice of the recording,
 * and a translated photo is the uploaded picture with a band naming the target language pasted on.
 */
final class WordCommands {

    /** What one user has: study plans, the word book (word ids), notes (starred look-ups), evaluations used. */
    static final class Words {
        final List<Plan> plans = new ArrayList<>();
        final Set<String> book = new LinkedHashSet<>();
        final List<JsonObject> notes = new ArrayList<>();
        int evaluations;
    }

    /** A plan on one book: words a day, the words learned, and those learned today. */
    static final class Plan {
        final String id = String.valueOf(NEXT_ID.incrementAndGet());
        String dictId;
        int planNum;
        boolean studying;
        final Set<String> studied = new LinkedHashSet<>();
        final List<String> today = new ArrayList<>();
        LocalDate day = LocalDate.now();
    }

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1000);
    private static final String WRONG_WORD = "单词输入错误，翻译失败";

    static void register(Map<String, BackendServer.Handler> handlers) {
        handlers.put("getDictType", c -> c.content().get("words").getAsJsonObject().get("types"));
        handlers.put("getWordDict", WordCommands::books);
        handlers.put("createStudyPlan", WordCommands::createPlan);
        handlers.put("getStudyPlan", WordCommands::studyPlan);
        handlers.put("editPlan", c -> changePlan(c, false));
        handlers.put("restartPlan", c -> changePlan(c, true));
        handlers.put("switchPlan", WordCommands::switchPlan);
        handlers.put("deleteStudyPlan", WordCommands::deletePlan);
        handlers.put("startPlan", WordCommands::startPlan);
        handlers.put("reviewPlan", WordCommands::reviewPlan);
        handlers.put("submitStudy", WordCommands::submitStudy);
        handlers.put("getWordDetail", WordCommands::wordBook);
        handlers.put("addWordDetail", c -> markWord(c, true));
        handlers.put("removeWordDetail", c -> markWord(c, false));
        handlers.put("addWordBook", WordCommands::addNote);
        handlers.put("removeWord", WordCommands::removeNote);
        handlers.put("checkCollected", WordCommands::checkCollected);
        handlers.put("getWordPage", WordCommands::notePage);
        handlers.put("wordDict", c -> translate(c, c.param("text").trim(), "2".equals(c.param("type"))));
        handlers.put("voiceTranse", WordCommands::voice);
        handlers.put("wordEval", c -> evaluate(c, false));
        handlers.put("sentEval", c -> evaluate(c, true));
        handlers.put("pictureTrans", WordCommands::pictureTrans);
    }

    // ---- books and plans ----

    /** The books of the sub-type "typetwo": id, dictName, wordNum. */
    private static Object books(Command c) {
        JsonArray list = new JsonArray();
        for (JsonElement e : c.content().get("words").getAsJsonObject().getAsJsonArray("books")) {
            JsonObject book = e.getAsJsonObject();
            if (book.get("typetwo").getAsString().equals(c.param("typetwo"))) {
                JsonObject row = new JsonObject();
                row.add("id", book.get("id"));
                row.add("dictName", book.get("dictName"));
                row.addProperty("wordNum", String.valueOf(book.getAsJsonArray("words").size()));
                list.add(row);
            }
        }
        return list;
    }

    private static JsonObject book(Command c, String id) throws ApiError {
        for (JsonElement e : c.content().get("words").getAsJsonObject().getAsJsonArray("books")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError("400", "词书不存在");
    }

    /** A word of a book as the study screens read it; its id is "book-number". */
    private static JsonObject word(JsonObject book, int index, Words words) {
        JsonArray w = book.getAsJsonArray("words").get(index).getAsJsonArray();
        JsonObject row = new JsonObject();
        String id = book.get("id").getAsString() + "-" + (index + 1);
        row.addProperty("id", id);
        row.addProperty("word", w.get(0).getAsString());
        row.addProperty("ukPronunciation", "/" + w.get(1).getAsString() + "/");
        row.addProperty("explanation", w.get(2).getAsString());
        row.addProperty("wordNo", String.valueOf(index + 1));
        row.addProperty("collected", words.book.contains(id));
        return row;
    }

    private static JsonObject word(Command c, String id, Words words) throws ApiError {
        int dash = id.lastIndexOf('-');
        JsonObject book = book(c, dash < 0 ? "" : id.substring(0, dash));
        int index = HomeCommands.number(id.substring(dash + 1), 0) - 1;
        if (index < 0 || index >= book.getAsJsonArray("words").size()) {
            throw new ApiError("400", "单词不存在");
        }
        return word(book, index, words);
    }

    /** The caller's word study state; every command here needs a logged-in user. */
    private static Words user(Command c) throws ApiError {
        String id = c.userId();
        if (id.isEmpty() || "0".equals(id)) {
            throw new ApiError("401", "请先登录");
        }
        return c.state().words(id);
    }

    private static Plan plan(Words words, String id) throws ApiError {
        for (Plan plan : words.plans) {
            if (plan.id.equals(id)) {
                if (!plan.day.equals(LocalDate.now())) {
                    plan.today.clear();
                    plan.day = LocalDate.now();
                }
                return plan;
            }
        }
        throw new ApiError("400", "学习计划不存在");
    }

    private static int planNum(Command c) throws ApiError {
        int num = HomeCommands.number(c.param("plannum"), 0);
        if (num < 1) {
            throw new ApiError("400", "每日学习数量有误");
        }
        return num;
    }

    /** {dictid, plannum}: studies that book from now on (a non-member keeps to one book). */
    private static Object createPlan(Command c) throws ApiError {
        Words words = user(c);
        book(c, c.param("dictid"));
        int num = planNum(c);
        synchronized (words) {
            Plan plan = null;
            for (Plan p : words.plans) {
                if (!p.dictId.equals(c.param("dictid")) && !c.state().rights(c.userId()).isVip()) {
                    throw new ApiError("400", "非会员最多只能添加1本词书");
                }
            }
            for (Plan p : words.plans) {
                plan = p.dictId.equals(c.param("dictid")) ? p : plan;
                p.studying = false;
            }
            if (plan == null) {
                plan = new Plan();
                plan.dictId = c.param("dictid");
                words.plans.add(plan);
            }
            plan.planNum = num;
            plan.studying = true;
        }
        return "";
    }

    /** {studying: [the plan in study], studied: [the others]}, each list only when it has a plan. */
    private static Object studyPlan(Command c) throws ApiError {
        Words words = user(c);
        JsonObject data = new JsonObject();
        synchronized (words) {
            for (Plan p : new ArrayList<>(words.plans)) {
                Plan plan = plan(words, p.id);
                JsonObject book = book(c, plan.dictId);
                int total = book.getAsJsonArray("words").size();
                JsonObject info = new JsonObject();
                info.addProperty("id", plan.id);
                info.addProperty("dictId", plan.dictId);
                info.add("dictName", book.get("dictName"));
                info.addProperty("planNum", String.valueOf(plan.planNum));
                info.addProperty("studyNumToday", String.valueOf(plan.today.size()));
                info.addProperty("studyNum", String.valueOf(plan.studied.size()));
                info.addProperty("wordNum", String.valueOf(total));
                info.addProperty("allComplete", plan.studied.size() >= total);
                info.addProperty("todayComplete", plan.today.size() >= plan.planNum || plan.studied.size() >= total);
                String list = plan.studying ? "studying" : "studied";
                if (!data.has(list)) {
                    data.add(list, new JsonArray());
                }
                data.getAsJsonArray(list).add(info);
            }
        }
        return data;
    }

    /** editPlan {id, plannum, studydays}; restartPlan {id, plannum} also forgets what was learned. */
    private static Object changePlan(Command c, boolean restart) throws ApiError {
        Words words = user(c);
        synchronized (words) {
            Plan plan = plan(words, c.param("id"));
            plan.planNum = planNum(c);
            if (restart) {
                plan.studied.clear();
                plan.today.clear();
                return new JsonObject();
            }
        }
        return "";
    }

    /** {id}: that plan becomes the one in study. */
    private static Object switchPlan(Command c) throws ApiError {
        Words words = user(c);
        synchronized (words) {
            Plan plan = plan(words, c.param("id"));
            for (Plan p : words.plans) {
                p.studying = p == plan;
            }
            if (!c.param("plannum").isEmpty()) {
                plan.planNum = planNum(c);
            }
        }
        return new JsonObject();
    }

    private static Object deletePlan(Command c) throws ApiError {
        Words words = user(c);
        synchronized (words) {
            words.plans.remove(plan(words, c.param("id")));
        }
        return "";
    }

    /** {id}: the next words not yet learned, as many as are left of today's number. */
    private static Object startPlan(Command c) throws ApiError {
        Words words = user(c);
        synchronized (words) {
            Plan plan = plan(words, c.param("id"));
            JsonObject book = book(c, plan.dictId);
            int total = book.getAsJsonArray("words").size();
            if (plan.studied.size() >= total) {
                throw new ApiError("SL-200400", "您已学完该字典的所有单词");
            }
            int left = plan.planNum - plan.today.size();
            if (left <= 0) {
                throw new ApiError("SL-200400", "您已学完所有单词");
            }
            JsonArray list = new JsonArray();
            for (int i = 0; i < total && list.size() < left; i++) {
                JsonObject row = word(book, i, words);
                if (!plan.studied.contains(row.get("id").getAsString())) {
                    list.add(row);
                }
            }
            return list;
        }
    }

    /** {id}: today's words, or all learned words when none were learned today. */
    private static Object reviewPlan(Command c) throws ApiError {
        Words words = user(c);
        synchronized (words) {
            Plan plan = plan(words, c.param("id"));
            JsonArray list = new JsonArray();
            for (String id : plan.today.isEmpty() ? plan.studied : plan.today) {
                list.add(word(c, id, words));
            }
            if (list.size() == 0) {
                throw new ApiError("SL-200400", "您已学完所有单词");
            }
            return list;
        }
    }

    /** {planid, wordids[]}: the words count as learned (once each). */
    private static Object submitStudy(Command c) throws ApiError {
        Words words = user(c);
        JsonElement ids = c.param.get("wordids");
        if (ids == null || !ids.isJsonArray()) {
            throw new ApiError("400", "缺少单词");
        }
        synchronized (words) {
            Plan plan = plan(words, c.param("planid"));
            for (JsonElement id : ids.getAsJsonArray()) {
                String wordId = id.getAsString();
                if (wordId.startsWith(plan.dictId + "-") && plan.studied.add(wordId)) {
                    plan.today.add(wordId);
                }
            }
        }
        return "";
    }

    // ---- word book (words from the books) and notes (starred look-ups) ----

    private static Object wordBook(Command c) throws ApiError {
        Words words = user(c);
        JsonArray list = new JsonArray();
        synchronized (words) {
            for (String id : words.book) {
                list.add(word(c, id, words));
            }
        }
        return list;
    }

    /** {worddetailid}: adds the book word to, or removes it from, the word book. */
    private static Object markWord(Command c, boolean add) throws ApiError {
        Words words = user(c);
        String id = c.param("worddetailid");
        word(c, id, words);
        synchronized (words) {
            if (add) {
                words.book.add(id);
            } else {
                words.book.remove(id);
            }
        }
        return new JsonObject();
    }

    /** {word, translation, speakurl}: a word (type 1) or, with a space, a sentence (type 2); answers its id. */
    private static Object addNote(Command c) throws ApiError {
        Words words = user(c);
        String text = c.param("word").trim();
        if (text.isEmpty()) {
            throw new ApiError("400", "内容为空");
        }
        JsonObject data = new JsonObject();
        synchronized (words) {
            JsonObject note = note(words, text);
            if (note == null) {
                note = new JsonObject();
                note.addProperty("id", String.valueOf(NEXT_ID.incrementAndGet()));
                note.addProperty("word", text);
                note.addProperty("translation", c.param("translation"));
                note.addProperty("speakUrl", c.param("speakurl"));
                note.addProperty("type", text.contains(" ") ? "2" : "1");
                words.notes.add(0, note);
            }
            data.add("id", note.get("id"));
        }
        return data;
    }

    private static JsonObject note(Words words, String text) {
        for (JsonObject note : words.notes) {
            if (note.get("word").getAsString().equalsIgnoreCase(text) || note.get("id").getAsString().equals(text)) {
                return note;
            }
        }
        return null;
    }

    private static Object removeNote(Command c) throws ApiError {
        Words words = user(c);
        synchronized (words) {
            JsonObject note = note(words, c.param("id"));
            if (note == null) {
                throw new ApiError("400", "记录不存在");
            }
            words.notes.remove(note);
        }
        return new JsonObject();
    }

    /** {word}: whether it is among the notes, and its id. */
    private static Object checkCollected(Command c) throws ApiError {
        Words words = user(c);
        JsonObject data = new JsonObject();
        synchronized (words) {
            JsonObject note = note(words, c.param("word").trim());
            data.addProperty("iscollected", note != null);
            data.addProperty("wordId", note == null ? "" : note.get("id").getAsString());
        }
        return data;
    }

    /** {currentpage, pagesize, type}: one page of the notes of that type, newest first: {records, total}. */
    private static Object notePage(Command c) throws ApiError {
        Words words = user(c);
        List<JsonObject> matching = new ArrayList<>();
        synchronized (words) {
            for (JsonObject note : words.notes) {
                if (note.get("type").getAsString().equals(c.param("type"))) {
                    matching.add(note);
                }
            }
        }
        int size = Math.max(1, HomeCommands.number(c.param("pagesize"), 10));
        int page = Math.max(1, HomeCommands.number(c.param("currentpage"), 1));
        JsonArray records = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(matching.size(), page * size); i++) {
            records.add(matching.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("records", records);
        data.addProperty("total", String.valueOf(matching.size()));
        return data;
    }

    // ---- look-up, speech, evaluation, photos ----

    /** Every book word: [word, phonetic, meaning without the part of speech]. */
    private static List<String[]> dictionary(Command c) {
        List<String[]> all = new ArrayList<>();
        for (JsonElement b : c.content().get("words").getAsJsonObject().getAsJsonArray("books")) {
            for (JsonElement e : b.getAsJsonObject().getAsJsonArray("words")) {
                JsonArray w = e.getAsJsonArray();
                String meaning = w.get(2).getAsString();
                all.add(new String[]{w.get(0).getAsString(), w.get(1).getAsString(), meaning.substring(meaning.indexOf(' ') + 1)});
            }
        }
        return all;
    }

    private static String[] lookUp(Command c, String token) {
        for (String[] w : dictionary(c)) {
            if (w[0].equalsIgnoreCase(token)) {
                return w;
            }
        }
        return null;
    }

    /**
     * {text, type}: type "1" glosses English word by word into Chinese (dst, with the phonetic in dict
     * for a single word); type "2" reads the Chinese for the longest known meanings (trans). Text with
     * no known word is refused with code 400. The write stream's translation prompt reads dst too.
     */
    static JsonObject translate(Command c, String text, boolean chinese) throws ApiError {
        JsonObject data = new JsonObject();
        StringBuilder out = new StringBuilder();
        boolean known = false;
        if (chinese) {
            List<String[]> all = dictionary(c);
            for (int i = 0; i < text.length(); ) {
                String[] best = null;
                for (String[] w : all) {
                    if (text.startsWith(w[2], i) && (best == null || w[2].length() > best[2].length())) {
                        best = w;
                    }
                }
                if (best != null) {
                    out.append(out.length() > 0 ? " " : "").append(best[0]);
                    i += best[2].length();
                    known = true;
                } else {
                    i++;
                }
            }
            data.addProperty("trans", out.toString());
        } else {
            String[] tokens = text.split("[^A-Za-z']+");
            for (String token : tokens) {
                String[] w = lookUp(c, token);
                known |= w != null;
                out.append(w != null ? w[2] : token);
            }
            String[] single = tokens.length == 1 ? lookUp(c, tokens[0]) : null;
            if (single != null) {
                JsonObject symbol = new JsonObject();
                symbol.addProperty("ph_en", single[1]);
                JsonObject means = new JsonObject();
                means.add("symbols", new JsonArray());
                means.getAsJsonArray("symbols").add(symbol);
                JsonObject result = new JsonObject();
                result.add("simple_means", means);
                JsonObject dict = new JsonObject();
                dict.add("word_result", result);
                data.addProperty("dict", dict.toString());
            }
        }
        if (!known) {
            throw new ApiError("400", WRONG_WORD);
        }
        data.addProperty("dst", out.toString());
        data.addProperty("src_tts", speech(c, chinese ? out.toString() : text));
        return data;
    }

    /** {text, anchor}: the address of the text's speech. */
    private static Object voice(Command c) throws ApiError {
        if (c.param("text").trim().isEmpty()) {
            throw new ApiError("400", "文本为空");
        }
        JsonObject data = new JsonObject();
        data.addProperty("voiceurl", speech(c, c.param("text")));
        return data;
    }

    /** A 16 kHz WAV with one 0.08 s tone per letter (pitch by letter), kept in the file store. */
    static String speech(Command c, String text) {
        String letters = text.replaceAll("[^A-Za-z]", "").toLowerCase(Locale.ROOT);
        int perLetter = 1280;
        ByteBuffer wav = ByteBuffer.allocate(44 + letters.length() * perLetter * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(wav.capacity() - 8).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(letters.length() * perLetter * 2);
        for (char ch : letters.toCharArray()) {
            double hz = 200 + 20 * (ch - 'a');
            for (int i = 0; i < perLetter; i++) {
                wav.putShort((short) (8000 * Math.sin(2 * Math.PI * hz * i / 16000)));
            }
        }
        return c.server.putFile("/files/tts/" + Integer.toHexString(text.hashCode()) + ".wav", wav.array());
    }

    /** A phonetic split into phonemes (stress marks dropped, long marks and diphthongs kept together). */
    private static List<String> phonemes(String phonetic) {
        List<String> list = new ArrayList<>();
        String p = phonetic.replaceAll("[ˈˌ/]", "");
        for (int i = 0; i < p.length(); i++) {
            String two = i + 1 < p.length() ? p.substring(i, i + 2) : "";
            if (two.matches("eɪ|aɪ|ɔɪ|əʊ|aʊ|ɪə|eə|ʊə|tʃ|dʒ|.ː")) {
                list.add(two);
                i++;
            } else {
                list.add(p.substring(i, i + 1));
            }
        }
        return list;
    }

    /**
     * wordEval / sentEval {text, voiceurl}: the recording in the file store is cut into one slice per
     * phoneme; a phoneme's score is the share of voiced frames in its slice, a word's the mean of its
     * phonemes. A non-member has the free number of evaluations that gray.json gives.
     */
    private static Object evaluate(Command c, boolean sentence) throws ApiError {
        Words words = user(c);
        synchronized (words) {
            int free = HomeCommands.number(c.content().get("gray").getAsJsonObject().get("getFreeReadWordNum").getAsString(), 0);
            if (!c.state().rights(c.userId()).isVip() && words.evaluations >= free) {
                throw new ApiError("400", "免费次数已用完");
            }
            words.evaluations++;
        }
        String[] tokens = c.param("text").trim().split("\\s+");
        List<List<String>> perWord = new ArrayList<>();
        int count = 0;
        for (String token : tokens) {
            String[] w = lookUp(c, token.replaceAll("[^A-Za-z']", ""));
            perWord.add(w != null ? phonemes(w[1]) : phonemes(token.toLowerCase(Locale.ROOT).replaceAll("[^a-z]", "")));
            count += perWord.get(perWord.size() - 1).size();
        }
        boolean[] voiced = UploadCommands.voicedFrames(c.server.file(c.param("voiceurl")));
        JsonArray results = new JsonArray();
        int at = 0;
        for (int t = 0; t < tokens.length; t++) {
            JsonArray list = new JsonArray();
            int sum = 0;
            for (String phoneme : perWord.get(t)) {
                int from = at * voiced.length / count;
                int to = ++at * voiced.length / count;
                int loud = 0;
                for (int f = from; f < to; f++) {
                    loud += voiced[f] ? 1 : 0;
                }
                int score = to > from ? 100 * loud / (to - from) : 0;
                sum += score;
                JsonObject entry = new JsonObject();
                entry.addProperty("phonetic", phoneme);
                entry.addProperty("score", String.valueOf(score));
                list.add(entry);
            }
            JsonObject word = new JsonObject();
            word.addProperty("spell", tokens[t]);
            word.addProperty("word", tokens[t]);
            word.addProperty("phonetic", String.join("", perWord.get(t)));
            word.addProperty("pronunciation", String.valueOf(list.size() == 0 ? 0 : sum / list.size()));
            word.add("phoneticlist", list);
            results.add(word);
        }
        if (!sentence) {
            return results.get(0);
        }
        JsonObject data = new JsonObject();
        data.add("wordresponselist", results);
        return data;
    }

    /**
     * {imageurl, from, to, paste}: the stored picture with a band naming the target language pasted
     * along its foot (data.pasteImg, base64 PNG). A member translates freely, anyone else pays a
     * point for a translated picture (code 200302 without one); one that can't be read answers error_code 1.
     */
    private static Object pictureTrans(Command c) throws ApiError {
        State.Rights rights = c.state().rights(c.userId());
        if (!rights.isVip() && rights.points < 1) {
            throw new ApiError("200302", "可用积分不足");
        }
        JsonObject reply = new JsonObject();
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(c.server.file(c.param("imageurl"))));
            if (image == null) {
                throw new IOException("not an image");
            }
            BufferedImage out = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = out.createGraphics();
            g.drawImage(image, 0, 0, null);
            int band = Math.max(16, image.getHeight() / 5);
            g.setColor(new Color(255, 255, 255, 200));
            g.fillRect(0, image.getHeight() - band, image.getWidth(), band);
            g.setColor(Color.BLACK);
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, band / 2));
            g.drawString(c.param("from") + " → " + c.param("to"), band / 4, image.getHeight() - band / 3);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(out, "png", png);
            JsonObject data = new JsonObject();
            data.addProperty("pasteImg", Base64.getEncoder().encodeToString(png.toByteArray()));
            reply.addProperty("error_code", "0");
            reply.addProperty("error_msg", "");
            reply.add("data", data);
            if (!rights.isVip()) {
                rights.points -= 1;
            }
        } catch (IOException e) {
            reply.addProperty("error_code", "1");
            reply.addProperty("error_msg", "图片无法识别");
        }
        return reply;
    }
}
