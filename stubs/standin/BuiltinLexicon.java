/*
 * Stand-in: the dictionaries built into the native engine library libsmartaiwrite-jni-v9 (its main
 * and auxiliary pinyin dictionary, its English word list and the stroke table of its handwriting
 * model). LocalEngine loads them with a null file descriptor, so the library carries them inside;
 * this is the small plain-text table that ShadowLocalEngine uses in their place.
 */
package standin;

import java.util.ArrayList;
import java.util.List;

public final class BuiltinLexicon {

    /** One line per spelling: the pinyin with ' between syllables, then its words, most used first. */
    private static final String[] PINYIN = {
            "a 啊 阿", "ai 爱 矮 哎", "an 安 按 暗", "ba 把 吧 八 爸", "bai 白 百 拜", "ban 办 半 班",
            "bao 包 报 宝", "bei 被 北 背", "ben 本 奔", "bi 比 笔 必", "bian 边 变 便", "bu 不 步 部",
            "cai 才 菜 彩", "chang 长 常 场", "chi 吃 迟 尺", "chu 出 处 初", "da 大 打 达", "dan 但 单 蛋",
            "dao 到 道 倒", "de 的 得 地", "di 地 第 低", "dian 点 电 店", "dong 东 动 懂", "dou 都 斗 豆",
            "dui 对 队", "duo 多 朵", "er 二 而 儿", "fa 发 法", "fang 方 放 房", "fei 飞 非 费",
            "fen 分 份", "feng 风 丰", "gao 高 告", "ge 个 哥 歌", "gei 给", "gong 工 公 功",
            "guo 国 过 果", "hai 还 海 孩", "hao 好 号 毫", "he 和 合 河", "hen 很 恨", "hou 后 候",
            "hua 话 花 化", "hui 会 回 灰", "huo 或 活 火", "ji 几 机 级 记", "jia 家 加 价", "jian 见 间 件",
            "jiao 叫 教 脚", "jin 今 进 近", "jing 经 京 静", "jiu 就 九 酒", "kai 开 凯", "kan 看 砍",
            "ke 可 课 科", "kou 口", "kuai 快 块", "lai 来 赖", "lao 老 劳", "le 了 乐", "li 里 理 力 离",
            "liang 两 亮 量", "lu 路 录 陆", "ma 吗 妈 马", "mai 买 卖", "man 慢 满", "mei 没 美 每",
            "men 们 门", "mi 米 密", "ming 明 名 命", "na 那 拿 哪", "nan 南 难 男", "ne 呢", "neng 能",
            "ni 你 尼 泥 逆", "nian 年 念", "nin 您", "niu 牛 扭", "nv 女", "peng 朋 碰", "qi 起 其 七 气",
            "qian 前 钱 千", "qing 请 清 情", "qu 去 取 区", "ren 人 认 任", "ri 日", "ru 如 入",
            "san 三 散", "shang 上 商 伤", "shao 少 烧", "shen 什 身 深", "sheng 生 声 省", "shi 是 时 十 事 市",
            "shou 手 收 受", "shu 书 数 树", "shui 水 谁 睡", "shuo 说", "si 四 死 思", "ta 他 她 它",
            "tai 太 台", "tian 天 田 填", "ting 听 停", "tong 同 通", "wai 外", "wan 完 晚 万", "wang 王 网 忘",
            "wei 为 位 未", "wen 问 文 闻", "wo 我 握", "wu 五 无 物", "xi 西 喜 系", "xia 下 夏",
            "xian 先 现 线", "xiang 想 向 相", "xiao 小 笑 校", "xie 写 谢 些", "xin 心 新 信",
            "xing 行 星 性", "xue 学 雪", "yao 要 药", "ye 也 夜 业", "yi 一 以 已 意", "you 有 又 友",
            "yu 与 雨 语", "yuan 元 远 员", "yue 月 越", "zai 在 再", "zao 早 造", "zen 怎", "zhe 这 着 者",
            "zhong 中 种 重", "zhu 主 住 注", "zi 字 子 自", "zou 走", "zuo 做 坐 作 左",
            "ni'hao 你好", "ni'men 你们", "wo'men 我们", "ta'men 他们 她们", "xie'xie 谢谢",
            "zai'jian 再见", "zhong'guo 中国", "shi'jian 时间 事件", "mei'you 没有", "zhi'dao 知道",
            "ke'yi 可以", "xian'zai 现在", "gong'zuo 工作", "peng'you 朋友", "ming'tian 明天",
            "jin'tian 今天", "zuo'tian 昨天", "dian'hua 电话", "shou'ji 手机", "dian'nao 电脑",
            "xue'sheng 学生", "lao'shi 老师", "sheng'ri 生日", "kuai'le 快乐", "xi'huan 喜欢",
            "bei'jing 北京", "shang'hai 上海", "ma'ma 妈妈", "ba'ba 爸爸", "hai'zi 孩子",
            "shen'me 什么", "zen'me 怎么", "wei'shen'me 为什么", "dui'bu'qi 对不起", "mei'guan'xi 没关系",
            "ni'hao'ma 你好吗", "zhi 只 之 知 直", "jie 姐 接 节", "zuo 昨"
    };

    /** English words, most used first. */
    private static final String[] ENGLISH = {
            "the", "to", "and", "a", "i", "you", "it", "in", "is", "of", "that", "for", "on", "we",
            "he", "she", "they", "are", "was", "be", "have", "has", "do", "not", "with", "this",
            "what", "good", "go", "going", "great", "hello", "help", "here", "home", "how", "hi",
            "know", "like", "love", "morning", "night", "no", "now", "ok", "okay", "please", "see",
            "so", "sorry", "thank", "thanks", "time", "today", "tomorrow", "well", "when", "where",
            "who", "why", "yes", "yesterday", "world", "work", "would", "your"
    };

    /**
     * Stroke table: the strokes of a character in writing order, 1 horizontal, 2 vertical,
     * 3 left-falling, 4 dot or right-falling, 5 turning; then the characters written so.
     */
    private static final String[] STROKES = {
            "1 一", "2 丨", "3 丿", "4 丶", "5 乙", "11 二", "12 十", "13 厂", "15 七", "111 三",
            "112 干", "115 于", "121 工 土 士", "1121 王", "34 人 八 入", "134 大", "1134 天",
            "251 口", "2511 日", "2512 中", "252 山", "234 小", "1234 木", "12341 本", "4334 火",
            "2534 水", "4134 文", "211 上", "124 下", "1324 不", "342 个", "52 了", "521 子", "531 女",
            "3112 手 牛", "25111 目", "25121 田 由", "31234 禾", "3511 月", "54 又", "35 九 儿 几",
            "53 力 刀", "425 门", "4544 心", "3115 毛", "32511 白", "13251 石", "12251 古", "12121 正",
            "31121 生", "3235234 你", "531521 好", "3121534 我", "32511354 的", "251112134 是"
    };

    /** Simplified and traditional forms, pair by pair. */
    static final String SIMPLIFIED = "个们来时说会国过后这还进学东语见电话么爱书门马长乐为";
    static final String TRADITIONAL = "個們來時說會國過後這還進學東語見電話麼愛書門馬長樂為";

    private BuiltinLexicon() {
    }

    /** Entries of the pinyin dictionary, in table order. */
    public static List<String[]> pinyin() {
        return split(PINYIN);
    }

    /** Entries of the stroke table, in table order. */
    static List<String[]> strokes() {
        return split(STROKES);
    }

    static String[] english() {
        return ENGLISH;
    }

    // Each line becomes {code, word1, word2, ...}.
    private static List<String[]> split(String[] lines) {
        List<String[]> entries = new ArrayList<String[]>(lines.length);
        for (String line : lines) {
            entries.add(line.split(" "));
        }
        return entries;
    }
}
