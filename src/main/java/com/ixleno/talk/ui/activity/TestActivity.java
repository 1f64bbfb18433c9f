/*
 * Builds a test screen with two alternative content areas: a WebView filled from an asset file and
 * a TextView filled with a fixed block of text. createContentView inflates the view binding and
 * assigns the inherited binding field, and initView and onClick both read that field, so they must
 * only run after createContentView has stored it. initView wires this activity as the click
 * listener for both buttons and fills both views. onClick then shows one area, hides the other,
 * and reports the click to the tracking helper.
 */
package com.ixleno.talk.ui.activity;

import android.view.View;
import android.webkit.WebSettings;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.fenvero.common.util.AudioFileHelper;
import com.ixleno.talk.R;
import com.ixleno.talk.databinding.ActivityTestBinding;
import com.ixleno.talk.ui.BaseActivity;

/**
 * Acts as its own click listener, so one onClick serves both buttons and tells them apart by view
 * id.
 */
public class TestActivity extends BaseActivity<ActivityTestBinding> implements View.OnClickListener{
    @Override
    protected View createContentView() {
        // The inflated binding is kept in the inherited field because later methods reach every
        // view through it rather than through findViewById.
        binding = ActivityTestBinding.inflate(getLayoutInflater());

        return binding.getRoot();
    }

    @Override
    protected void initView() {
        // Registering the same listener on both buttons means every click on either one goes
        // through onClick below.
        binding.showWebButton.setOnClickListener(this);
        binding.showTextButton.setOnClickListener(this);

        // The asset's contents are loaded as a string and later fed to the WebView as HTML,
        // whatever the file extension says.
        String testH5 = AudioFileHelper.readAssetFile(this,"a.json");

        WebSettings webSettings = binding.webView.getSettings();
        // Zoom support must be on for the built-in pinch zoom enabled below to take effect.
        webSettings.setSupportZoom(true);

        // 设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        // Turning off display of the controls keeps pinch zoom working but hides the on-screen
        // zoom buttons.
        webSettings.setDisplayZoomControls(false);

        // 设置文字大小
        webSettings.setTextZoom(350);

        // 加载内容
        binding.webView.loadData(testH5, "text/html", "UTF-8");

        // Fixed sample text whose paragraphs are separated by newline characters, so the TextView
        // renders each one on its own line.
        String buff = "我先问你，你想做把妹达人吗？\n" +
                "我再问你，你够个男人吗？\n" +
                "那么，我现在问你，你敢于承担男人的责任吗？“嘿，请等一下”—— 也许你会这样说，你可能想问 “男人的责任” 究竟是什么意思。嗯，这就是关键，也是在这里我要告诉你的。\n" +
                "说起男人的责任，很多人的第一反应就是，男人要负责 TD 的善后工作。或者就是，男人要有照顾和呵护女人的责任，等等等等。但在这里，我所要谈论的 “男人要承担的责任” 是在男女社会交往过程中、在寻求或发展一段感情关系（relationship）时，男人应该承担的那些责任。跟前面所提到的 TD 善后工作、男人对女人的呵护相比，这种责任往往更容易被男人忽视。\n" +
                "为了更好地阐明这个道理，还是说点具体的吧。\n" +
                "最简单的例子就是，很多的 AFC 们不会在男女互动中表现得主动。\n" +
                "他们不敢和陌生女孩对视，却又巴不得陌生女孩盯着他看，甚至主动给他们一个微笑。\n" +
                "他们不敢去搭讪女孩，却又巴不得女孩主动过来跟他说话。\n" +
                "他们不会轻易对自己心仪的女孩示好，却似乎总在期待女孩对他们表白。\n" +
                "他们相信缘分天注定的意思就是女人能像馅饼一样地会从天下掉下来并正好能砸中他们的头。\n" +
                "他们觉得自己是郭靖，他们希望天下的女人都是黄蓉……\n" +
                "他们虽然心中饥渴，却又谨小慎微，他们不敢直视女孩的双眼，却又偷视着女孩的反应。他们总是在等待，他们等待每一次女孩给他们的正面反馈信号（IOI），他们只有等到收集完了足够多的正面信号之后才有可能鼓起勇气小心翼翼地进行下一步尝试……\n" +
                "AFC 们为什么会这么做呢？因为他们的游戏策略叫做 “安全游戏”（safe play）。\n" +
                "首先，他们太珍视自己的自尊（或 “面子”），认为自己的自尊或面子远比其他任何东西重要。因此，他们很在意自己在别人心目中的形象，很重视别人对自己的社会角色的评价。因此，他们觉得，如果自己对女人显得过于主动，就会让人觉得自己 “很好色”，是个 “不要脸的花花公子” 等等。\n" +
                "请跟我做这样一个 “思维实验”：\n" +
                "比如，你看到一个美女，她的周围有一群人在跟她聊天，而且他们聊得十分投入和开心。 现在我问你，你上不上？\n" +
                "估计你会说：“还是等一会儿吧。现在他们聊得很投机，我不太忍心破坏他们的气氛。否则我就显得太自私了。” 从表面上看，你是个好心人，你生怕破坏了那帮人的欢乐气氛，你不愿意给他们带来不便和麻烦。\n" +
                "那好。那么如果这个故事改编成这样呢？\n" +
                "你看到一个美女，她的周围有一群人在跟她聊天，而且他们聊得十分投入和开心。这时，突然一个醉汉闯入到他们中间，同样破坏了他们的气氛，给他们带来不便和麻烦。那么我问你，你会不会因为醉汉破坏了那些人的欢乐而替他们感到恼怒或惋惜？\n" +
                "我想你不会的，你不会很在乎（至少你不会在接下来的整个晚上都对此耿耿于怀吧），相反，你甚至可能还会因为那醉汉的滑稽表演而心情愉悦起来（这就更说明其实你根本就不在乎那帮人的）。\n" +
                "这说明什么？这说明你先前的搭讪顾虑不是真正地出于对那些人的关心，而实际上还是出于对你自己的关心。因为你根本就不怎么在乎那些人的欢乐气氛是否被破坏，你真正在乎的是破坏欢乐气氛的那个人是你，你真正在乎的是由此而带来的对你自己的社交价值的降低（失自尊和丢面子）。正是由于你不敢去冒让自己失自尊和丢面子的风险，不敢去承担破坏别人欢乐气氛的责任，才让你产生了搭讪焦虑。这才是我们之所以称搭讪焦虑是不够男人、没有种的真正原因（不少人以为不敢搭讪就不算男人的原因是，男人必须要色要坏）。\n" +
                "其次，他们太在乎结果。因为他们长期以来对女人的失败，使得他们产生持久的饥渴，进而又让他们巴不得一下子就抱得美人归。从他们第一眼望见美女起，心中就一直在想着跟她在一起的那个 “结果”。因此，他们接下来的对那个美女的每一步行动，都是紧密地跟他心中抱着的那个结果相连，他们一分钟也甩不掉那个结果。这样一来，他们无法放下一切包袱而专注地跟美女互动，他们不想也不敢去享受跟美女互动的过程 —— 因为他们一心想着搞定美女的那个结果。\n" +
                "此外，他们害怕失败，害怕因失败而对他们造成的心理打击和心理阴影。于是，他们不敢冒险去表达对女人的兴趣，更不敢通过 KINO 和升高来跟女人一起寻求刺激体验…… 他们宁愿放弃游戏也不愿看到活生生的失败以及承担随之而来的 “心理打击”。\n" +
                "综上，AFC 们不愿承担失去自己社交价值（自尊和面子）、失去机会（在乎结果）和面对失败打击的风险和责任。于是，AFC 们就不约而同地玩起了 “安全游戏”：一边在自己的舒适区（comfort zone）内一点一点试探性地挪移，一边谨慎而猥琐地（creepy）密切观察女人对他们的认同、反应和回馈，然后，根据女人对他们的反馈而决定是否进行下一步试探，如此往复循环。纵观他们的游戏全过程，他们始终把他们自己放在自己的舒适区内，他们从不采取任何冒险。 他们认为这样最 “顺其自然”，他们以为这样女人就会感到舒适 —— 但实际上从本质上说，他们只是希望他们自己感到舒适罢了。\n" +
                "试想一下这样的情况：\n" +
                "如果某个女人主动过去搭讪 AFC，如果某个美女主动对 AFC 进挪，那么他们还会谨小慎微、犹豫不决吗？\n" +
                "我相信他们不会的，否则他的那些哥们都要叫他傻 X 了。这样看来，他们宁愿让女人走出她们的 “舒适区”、宁愿让女人去冒险和承担可能失去社交价值与以及承受失败打击的风险，也不愿意让他们自己突破舒适区，去主动承担社交风险和责任。\n" +
                "因此我要说，这样的做法其实是很自私的，是 “很不男人的”，不是吗？ 他们把风险和责任都推卸给了女人，他们够不上男人。\n" +
                "根据上面的分析，我们就不难理解一些很典型的 “泡学怪现状” 了：\n" +
                "各种形式和借口的搭讪焦虑。\n" +
                "不敢主动给 IOI，一直先等着收集她的 IOI。\n" +
                "十分热衷于 “框架技巧”，等着女人反过来主动追求他。\n" +
                "总是做先挂电话、或先说 88、或先做不主动回短信的人，因为生怕去承担做那个 “饥渴的等待对方回复的人” 的责任。\n" +
                "不懂得享受互动过程。搭讪没几句之后，直接要号码，然后匆匆找理由离开，回去后带着得意的心情发帖庆祝。\n" +
                "在男女互动时不够专注和全心投入。一边跟美女交谈，一边想着她是否会喜欢我，或想着她身边的那个男人或女伴会怎么想，或者周围是不是有其他人在注视着我们。\n" +
                "在男女互动中不愿意起主导作用，总是等着女人的积极反应。\n" +
                "即使一开始愿意主动引导女人，但很快就注重女人的认同、反应和回馈，并根据女人的认同、反应和回馈来决定接下来是否该继续主动。\n" +
                "热衷于 DHV，以为自顾自地埋头建立了足够的吸引，就能让美女主动过来投怀送抱了，却忽视了 “吸引是双向的” 这一规律。\n" +
                "不敢冒险 KINO 和升高，害怕任何影响自己情绪或对自己不利的后果。\n" +
                "等等等等\n" +
                "上面的这些 “怪现状” 的根本原因就是：AFC 们不敢主动承担起男人在社交过程中的责任和风险。\n" +
                "你想做个 PUA。很好！\n" +
                "你想做个男人。很好！\n" +
                "那就承担起男人的责任吧。从现在开始！";
        // Both views are filled up front, so switching between them in onClick needs only a
        // visibility change.
        binding.textView.setText(buff);
    }

    @Override
    public void onClick(View view) {
        // The id decides which of the two content views becomes visible.
        int id = view.getId();
        // Showing one view and setting the other to GONE keeps exactly one of them visible, and
        // the hidden one frees its layout space.
        if (id == R.id.h5) {
            binding.webView.setVisibility(View.VISIBLE);
            binding.textView.setVisibility(View.GONE);
        } else if (id == R.id.txt) {
            binding.webView.setVisibility(View.GONE);
            binding.textView.setVisibility(View.VISIBLE);
        }
        // The click is reported for every clicked view, including ones that matched neither
        // branch.
        GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
    }
}
