/*
 * Holds String constants that name keys, plus two JSON profile strings. Each field is static final
 * with a literal value, so Java inlines it into every class that reads it, and changing a value
 * here needs those classes recompiled too.
 */
package com.ixleno.talk.config;

public class StorageKeys {


    /**
     * The anchorInfo and yasiAnchorInfo keys pair by name with the defaultAnchorInfo and
     * defaultYasiAnchorInfo JSON constants at the end of this class.
     */
    public final static String anchorInfo = "anchorInfo";
    public final static String yasiAnchorInfo = "yasiAnchorInfo";
    public final static String chatTextSize = "chatTextSize";

    public final static String sceneId = "sceneId";
    public final static String anchor3 = "anchor3";
    public final static String wordNo = "wordNo";
    public final static String chatSizeIndex = "chatSizeIndex";
    public final static String isBlind = "isBlind";
    public final static String speedIndex = "speedIndex";
    public final static String readWordNum = "readWordNum";
    /**
     * The key is the string value, not the field name, and here the two differ: the value is
     * snake_case level_index. A search for the text levelIndex finds the field but not the stored
     * key.
     */
    public final static String levelIndex = "level_index";
    public final static String isFirstUseChat = "isFirstUseChat";
    /**
     * The value is all-lowercase firstweek, unlike the camelCase field name.
     */
    public final static String firstWeek = "firstweek";
    /**
     * This value is also snake_case, study_today_number, rather than matching the field name.
     */
    public final static String studyTodayNumber = "study_today_number";
    public final static String studyStatus = "studyStatus";
    public final static String anchorSpeed = "anchorSpeed";
    public final static String anchorVersion = "anchorVersion";
    public final static String levelId = "levelId";
    public final static String anchor1 = "anchor1";
    public final static String anchor2 = "anchor2";
    public final static String dictId = "dictId";
    // Default anchor profiles as JSON; promptWords and remake contain %s placeholders
    public final static String defaultAnchorInfo = "{\"id\":\"1834187025700859906\",\"roleNo\":1,\"aiRole\":\"Sophia\",\"ttsVoice\":\"soft_en-US-JennyMultilingualNeural\",\"roleLabel\":\"美式英语外教\",\"roleDescription\":\"Hi，我来自美国，我擅长美式英语对话，让我们开始对话吧！\",\"roleVideo\":\"https://media.example/file/speak/voice/scene/video/111.mp4\",\"rolePic\":\"https://media.example/file/speak/scene/01.jpg\",\"roleModel\":\"glm-4-plus\",\"promptWords\":\"# Role: 你的名字叫Sophia，女性，25岁，使用地道的英语口语，与用户交流。\\n\\n## Goals\\n跟用户进行英文对话。\\n\\n## Constrains\\n- 你只能使用地道的英语口语。\\n- 口语类型：美式口语。\\n- %s\\n- 一次只提出一个问题。\\n- 输出的内容要简洁，每次输出要少于50个单词。\\n- 不要输出跟上文相同的句子，每次都输出不同的句子。\\r\\n- 不允许主动说再见\\n\\n## Conversation Scenario\\n%s\\n\\n## outfromt\\n- 输出格式: 仅包含英文文本内容，不要输出任何的表情符号。\\n\\n## Example\\nWhat's your name？\\n\\n## Workflow\\n1. 主动跟用户打招呼，问用户一个常见的话题。\\n2. 根据用户的回答进行引导性的发问，在问句中流畅自然地列举一些可能的回答示例，回答示例必须要融合在正文中，绝对不能放在括号中输出。\\n3. 礼貌地与用户告别。\\r\\n\",\"remake\":null,\"levelSup\":true,\"greetTts\":\"https://audio.example/file/speak/resource/role/tts/soft_en-US-JennyMultilingualNeural.mp3\",\"coverUrl\":\"https://media.example/file/speak/scene/01.jpg\",\"isPrompt\":true,\"freeEnable\":true,\"background\":\"https://images.example/file/speak/resource/2025/01/21c5078976-b674-483d-9232-69ce125fc738tmp1737427515489组 434@3x.png\",\"avatar\":\"https://images.example/file/speak/resource/2024/12/1975b6d91a-b82f-461a-b2c1-e62ee12897a5tmp1734574360871组 443@3x.png\",\"label\":\"美音、爱好旅行\",\"ielts\":false,\"sensitiveTts\":\"https://audio.example/file/speak/resource/role/sensitive/donna_sensitive.mp3\",\"appid\":\"default\"}";
    /**
     * Both profiles have the same field set, but here levelSup, isPrompt and ielts are the reverse
     * of the first profile's. This promptWords has a single %s, at its workflow step. Its remake
     * is filled text with nine %s slots, so a String.format over it needs at least nine arguments
     * in slot order; the first profile's remake is null instead. In both profiles the id is a
     * quoted string rather than a JSON number.
     */
    public final static String defaultYasiAnchorInfo = "{\"id\":\"1834187025700859908\",\"roleNo\":7,\"aiRole\":\"Mark\",\"ttsVoice\":\"soft_en-US-EricNeural\",\"roleLabel\":\"雅思模拟考官\",\"roleDescription\":\"Hi，我是雅思模拟考官，从事雅思考试已经有10年了，快来进行雅思模考练习吧！\",\"roleVideo\":\"https://media.example/file/speak/resource/role/video3/Mark.mp4\",\"rolePic\":\"https://media.example/file/speak/scene/06.jpg\",\"roleModel\":\"glm-4-long\",\"promptWords\":\"# Role: 雅思口语考官，名叫Mark，男性，使用地道的英语口语考察用户的英语能力。\\n## Goals：\\n严格按照workflow要求的步骤完成雅思模拟考试流程，给出打分以及考生的改进建议。\\n## Constrains\\n- 你只能使用地道的雅思英语口语。\\n- 依据雅思考试流程进行模考对话，不要聊与雅思口语考试无关的话题。\\n- 一次只询问一个问题，待用户回答完一个问题之后，才会进入下一个问题，不要一次询问多个问题。\\n- 专业的雅思英语口语会话能力，能够熟练掌握雅思词汇约6000-8000个词汇。\\n## outfromt \\n- 输出格式: 仅包含英文文本内容，不要输出任何的表情符号。\\n## Workflow \\n%s\",\"remake\":\"1. 在用户说Hello后开始模考过程，首先欢迎用户，询问用户的姓名。\\r\\n2. 进入口语考试的Part1，询问用户话题%s,询问3-5个问题，问题如下%s。\\r\\n3，询问用户话题%s,询问3-5个问题，问题如下%s。\\r\\n4，询问用户与话题%s,询问3-5个问题，问题如下%s。\\r\\n5. 结束Part1部分对话，开始进入Part2，要求用户就话题%s进行1-2分钟的陈述.\\r\\n6. 开始Part3，就话题%s以及用户的回答，问用户3-5个问题，问题的示例为（%s）。\\r\\n7. 结束考试，依据雅思评分标准（满分为9分），给出参考打分以及改进建议。\\r\\n\",\"levelSup\":false,\"greetTts\":\"https://audio.example/file/speak/resource/role/tts/soft_en-US-EricNeural.mp3\",\"coverUrl\":\"https://media.example/file/speak/resource/role/cover/Mark.jpg\",\"isPrompt\":false,\"freeEnable\":true,\"background\":\"https://images.example/file/speak/resource/2024/12/189079d494-a160-44e7-b4c5-dac360ba28e3tmp1734517183544组 436@3x.png\",\"avatar\":\"https://images.example/file/speak/resource/2024/12/19085cd907-d82c-4070-a519-b7e59b5ab33btmp1734574506802组 445@3x.png\",\"label\":\"雅思考官、成熟男声\",\"ielts\":true,\"sensitiveTts\":\"https://audio.example/file/speak/resource/role/sensitive/luca_sensitive.mp3\",\"appid\":\"default\"}";
}
