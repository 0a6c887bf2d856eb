/*
 * Stateless static helpers for exercise data. One fills gaps in a served question before display.
 * Two more split rich text into text and image nodes, and the plain-text helper builds on that
 * split. Others turn one topic's answer into a value list, a display string or a score, or
 * serialize every answer into the submit JSON. The only shared state is the two compiled regex
 * patterns, which are immutable and reused by every call.
 */
package com.lorlanex.android.tiku.dataconverter;

import android.text.Html;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorlanex.android.tiku.model.QType;
import com.lorlanex.android.tiku.model.Question;
import com.lorlanex.android.tiku.model.wrapper.HtmlElementWrapper;
import com.lorlanex.android.tiku.model.wrapper.QuestionWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Prepares served questions for the answering screen and turns the answers into the submit data.
 */
public class ExerciseDataConverter {
    /**
     * Group 1 is the slash of a closing tag, group 2 the tag name, and group 3 the raw attribute
     * text. For <img src='a.png'> these are "", "img" and " src='a.png'".
     */
    private static final Pattern TAG = Pattern.compile("<(/?)([a-zA-Z0-9]+)([^>]*)>");
    /**
     * Only quoted values match, so an unquoted width=100 is skipped and that size stays 0.
     */
    private static final Pattern ATTR = Pattern.compile("([a-zA-Z]+)\\s*=\\s*[\"']([^\"']*)[\"']");

    /**
     * Fills what a served question may leave out: a topic's type defaults to the question's,
     * options get keys A, B, C..., and a true/false topic without options gets "正确"/"错误".
     */
    public static Question convert(Question question) {
        // A null question or a null topic list is returned unchanged.
        if (question == null || question.topic_list == null) return question;
        for (Question.Topic topic : question.topic_list) {
            // A negative type means unset. The question's type is copied in first, because both
            // checks below depend on the topic type.
            if (topic.qtype < 0) {
                topic.qtype = question.qtype;
            }
            // This runs before key filling, so the generated options already carry keys. A
            // non-empty option list is left untouched.
            if (topic.qtype == QType.TRUE_FALSE && (topic.option_list == null || topic.option_list.isEmpty())) {
                topic.option_list = new ArrayList<>();
                topic.option_list.add(option("A", "正确"));
                topic.option_list.add(option("B", "错误"));
            }
            // Keys come from position, so index 0 gives "A" and index 2 gives "C". Only empty keys
            // are replaced, so served keys stay as they are.
            if (topic.option_list != null && QType.isChoice(topic.qtype)) {
                for (int i = 0; i < topic.option_list.size(); i++) {
                    Question.Option option = topic.option_list.get(i);
                    if (TextUtils.isEmpty(option.key)) {
                        option.key = String.valueOf((char) ('A' + i));
                    }
                }
            }
        }
        return question;
    }

    private static Question.Option option(String key, String value) {
        Question.Option option = new Question.Option();
        option.key = key;
        option.value = value;
        return option;
    }

    /**
     * JSON array with one entry per question:
     * {"question_id":1,"answer_detail":[{"topic_id":11,"answer":["A","C"]}]}. Unanswered topics
     * send an empty answer list.
     */
    public static String toSubmitData(List<QuestionWrapper> wrappers) {
        // A null wrappers list gives "[]".
        JsonArray questions = new JsonArray();
        if (wrappers != null) {
            for (QuestionWrapper wrapper : wrappers) {
                JsonObject question = new JsonObject();
                question.addProperty("question_id", wrapper.questionId);
                JsonArray details = new JsonArray();
                if (wrapper.answers != null) {
                    for (QuestionWrapper.Answer answer : wrapper.answers) {
                        JsonObject detail = new JsonObject();
                        detail.addProperty("topic_id", answer.topicId);
                        JsonArray values = new JsonArray();
                        // Choice topics send the chosen keys untouched, including an empty list.
                        if (QType.isChoice(answer.qtype)) {
                            if (answer.optionAnswers != null) {
                                for (String key : answer.optionAnswers) {
                                    values.add(key);
                                }
                            }
                        } else if (answer.blankAnswers != null && answer.isAnswered()) {
                            for (String text : answer.blankAnswers) {
                                values.add(text == null ? "" : text.trim());
                            }
                        }
                        detail.add("answer", values);
                        details.add(detail);
                    }
                }
                question.add("answer_detail", details);
                questions.add(question);
            }
        }
        return questions.toString();
    }

    /**
     * Splits rich text into text and image nodes for ImageTextView. img tags become image nodes
     * (src, width, height); br, p and div end a line; other tags are dropped and entities
     * decoded.
     */
    public static List<HtmlElementWrapper> toElements(String html) {
        List<HtmlElementWrapper> nodes = new ArrayList<>();
        if (TextUtils.isEmpty(html)) return nodes;
        // For <p>a&amp;b</p><img src="x.png" width="20px">, the result is text "a&b", a line
        // break, then an image node for x.png that is 20 wide and 0 high.
        Matcher matcher = TAG.matcher(html);
        int last = 0;
        while (matcher.find()) {
            // Text before each tag is added first, so the nodes keep document order.
            addText(nodes, html.substring(last, matcher.start()));
            last = matcher.end();
            // Names are compared in lower case, so <IMG> and <Br/> are recognised.
            String name = matcher.group(2).toLowerCase();
            boolean closing = "/".equals(matcher.group(1));
            if ("img".equals(name)) {
                String src = null;
                long width = 0, height = 0;
                Matcher attr = ATTR.matcher(matcher.group(3));
                while (attr.find()) {
                    String key = attr.group(1).toLowerCase();
                    String value = attr.group(2);
                    if ("src".equals(key)) {
                        src = value;
                    } else if ("width".equals(key)) {
                        width = parseSize(value);
                    } else if ("height".equals(key)) {
                        height = parseSize(value);
                    }
                }
                // An img without src adds nothing.
                if (!TextUtils.isEmpty(src)) {
                    nodes.add(new HtmlElementWrapper("image", src, "", width, height));
                }
            } else if ("br".equals(name) || (closing && ("p".equals(name) || "div".equals(name)))) {
                nodes.add(new HtmlElementWrapper("text", null, "\n", 0, 0));
            }
        }
        // Adds the text after the last tag.
        addText(nodes, html.substring(last));
        // A trailing line break adds nothing visible.
        while (!nodes.isEmpty() && "\n".equals(nodes.get(nodes.size() - 1).value)) {
            nodes.remove(nodes.size() - 1);
        }
        return nodes;
    }

    private static void addText(List<HtmlElementWrapper> nodes, String raw) {
        if (raw.length() == 0) return;
        // Html.fromHtml runs only when an ampersand is present, to decode entities such as &amp;.
        // Other text is kept verbatim.
        String text = raw.indexOf('&') >= 0 ? Html.fromHtml(raw).toString() : raw;
        // The -1 limit keeps empty pieces, so "a\n\nb" gives a, break, break, b, and "\na" still
        // yields its leading break.
        String[] lines = text.split("\n", -1);
        for (int i = 0; i < lines.length; i++) {
            if (i > 0) {
                nodes.add(new HtmlElementWrapper("text", null, "\n", 0, 0));
            }
            if (lines[i].length() > 0) {
                nodes.add(new HtmlElementWrapper("text", null, lines[i], 0, 0));
            }
        }
    }

    private static long parseSize(String value) {
        try {
            // The "px" suffix is stripped, so "120px" gives 120. Anything else unparsable, such as
            // "50%", gives 0.
            return Long.parseLong(value.replace("px", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Grades one topic the way the server does: 2 right, 1 partly right (some right choices and
     * no wrong one, or some blanks right), 0 wrong, -1 unanswered. Written answers are not
     * graded and give 1 once answered.
     */
    public static int gradeTopic(Question.Topic topic, List<String> answer) {
        // Null and whitespace-only entries are dropped before the unanswered check, so [" ", null]
        // grades -1.
        List<String> given = new ArrayList<>();
        if (answer != null) {
            for (String value : answer) {
                if (value != null && value.trim().length() > 0) given.add(value.trim());
            }
        }
        if (given.isEmpty()) return -1;
        // A topic with no stored answer is graded against an empty list.
        List<String> right = topic.answer == null ? new ArrayList<String>() : topic.answer;
        if (QType.isChoice(topic.qtype)) {
            // Any key outside the right set makes the topic wrong. With right [A, C], [A, C] gives
            // 2, [A] gives 1 and [A, B] gives 0.
            for (String key : given) {
                if (!right.contains(key)) return 0;
            }
            return given.size() == right.size() ? 2 : 1;
        }
        if (topic.qtype == QType.BLANK) {
            int hits = 0;
            // Blanks are compared by position against the unfiltered answer list, trimmed and
            // ignoring case. With right [x, y], the answers [X, z] give 1 hit and grade 1.
            for (int i = 0; i < right.size() && i < answer.size(); i++) {
                String value = answer.get(i);
                if (value != null && value.trim().equalsIgnoreCase(right.get(i).trim())) hits++;
            }
            // An empty right list leaves hits at 0, so the grade is 0.
            return hits == right.size() && hits > 0 ? 2 : hits > 0 ? 1 : 0;
        }
        return 1;
    }

    /** The answer of one topic as a list: chosen keys, or the blank / written texts. */
    public static List<String> answerValues(QuestionWrapper.Answer answer) {
        List<String> values = new ArrayList<>();
        if (answer == null) return values;
        // Unlike toSubmitData, this neither trims texts nor checks isAnswered. Null texts become
        // "".
        if (QType.isChoice(answer.qtype)) {
            if (answer.optionAnswers != null) values.addAll(answer.optionAnswers);
        } else if (answer.blankAnswers != null) {
            for (String text : answer.blankAnswers) {
                values.add(text == null ? "" : text);
            }
        }
        return values;
    }

    /** Values joined for display: keys without separator ("AC"), texts with "；". */
    public static String joinAnswer(int qtype, List<String> values) {
        if (values == null) return "";
        StringBuilder sb = new StringBuilder();
        for (String value : values) {
            // Empty values are skipped before the separator is considered, so ["", "a", "b"] for a
            // non-choice topic gives "a；b" with no leading separator.
            if (value == null || value.trim().length() == 0) continue;
            if (sb.length() > 0 && !QType.isChoice(qtype)) sb.append("；");
            sb.append(value.trim());
        }
        return sb.toString();
    }

    /**
     * Plain text of rich text (images dropped), for places that show a TextView.
     */
    public static String toPlainText(String html) {
        if (TextUtils.isEmpty(html)) return "";
        StringBuilder sb = new StringBuilder();
        // Line-break nodes hold "\n" as their value, so lines survive. Image nodes are skipped by
        // their type.
        for (HtmlElementWrapper node : toElements(html)) {
            if (!"image".equals(node.type)) sb.append(node.value);
        }
        return sb.toString();
    }
}
