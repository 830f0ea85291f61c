// Stand-in for the machine translation behind the Youdao SDK and the speech recognition server:
// translates word by word between Chinese and English with the small glossary in glossary.txt,
// keeping the words it lacks.
package backend;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Glossary {
    private static final Map<String, String> ZH_TO_EN = new HashMap<>();
    private static final Map<String, String> EN_TO_ZH = new HashMap<>();
    private static final Pattern LATIN = Pattern.compile("[A-Za-z']+|[0-9]+");
    private static final Pattern CJK = Pattern.compile("[\\u4e00-\\u9fff]");

    static {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                Glossary.class.getResourceAsStream("glossary.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] pair = line.split("\t");
                if (pair.length == 2 && !line.startsWith("#")) {
                    ZH_TO_EN.put(pair[0], pair[1]);
                    EN_TO_ZH.put(pair[1].toLowerCase(), pair[0]);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("glossary.txt missing from the class path", e);
        }
    }

    private Glossary() {
    }

    /**
     * Youdao language codes: Chinese ("zh-CHS") and English ("en") words are translated into the
     * other one; from "auto" each word's script tells its language. Other languages keep the text.
     */
    public static String translate(String text, String from, String to) {
        boolean known = from.equals("auto") || from.startsWith("zh") || from.equals("en");
        Map<String, String> words = !known ? new HashMap<>() : to.startsWith("zh") ? EN_TO_ZH
                : to.equals("en") ? ZH_TO_EN : new HashMap<>();
        StringBuilder out = new StringBuilder();
        for (String token : tokens(text)) {
            String word = words.get(words == EN_TO_ZH ? token.toLowerCase() : token);
            word = word != null ? word : token;
            // spaces between Latin words and, in a text not in Chinese, around kept Chinese words
            String last = out.length() == 0 ? "" : out.substring(out.length() - 1);
            boolean latin = last.matches("[A-Za-z0-9,.!?']") && word.matches("[A-Za-z0-9].*");
            boolean mixed = !to.startsWith("zh") && (last.matches("[A-Za-z0-9,.!?']") && CJK.matcher(word).lookingAt()
                    || CJK.matcher(last).matches() && word.matches("[A-Za-z0-9].*"));
            if (latin || mixed) {
                out.append(' ');
            }
            out.append(word);
        }
        return out.toString();
    }

    /**
     * Latin words, numbers, and Chinese cut greedily into the longest glossary words (a character
     * the glossary lacks is a word of its own); other characters but spaces one by one.
     */
    private static List<String> tokens(String text) {
        List<String> tokens = new ArrayList<>();
        Matcher latin = LATIN.matcher(text);
        int i = 0;
        while (i < text.length()) {
            if (latin.region(i, text.length()).lookingAt()) {
                tokens.add(latin.group());
                i = latin.end();
                continue;
            }
            int length = 1;
            if (CJK.matcher(text.substring(i, i + 1)).matches()) {
                for (int n = Math.min(4, text.length() - i); n > 1; n--) {
                    if (ZH_TO_EN.containsKey(text.substring(i, i + n))) {
                        length = n;
                        break;
                    }
                }
            }
            if (!Character.isWhitespace(text.charAt(i))) {
                tokens.add(text.substring(i, i + length));
            }
            i += length;
        }
        return tokens;
    }
}
