/*
 * Sends one content to a named robot as a text, a markdown and a link message in turn. It returns
 * each send's Boolean under its message type.
 */
package io.gitee.chearnee.fw.example;

import io.gitee.chearnee.fw.dingtalk.DingTalkManager;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 钉钉机器人消息示例
 */
@RestController
@RequestMapping("/dingtalk")
@AllArgsConstructor
public class DingTalkController {

    private final DingTalkManager dingTalkManager;

    @PostMapping("/send")
    public Map<String, Boolean> send(@RequestParam String robot, @RequestParam(defaultValue = "hello from fw-example") String content) {
        Map<String, Boolean> result = new LinkedHashMap<>();
        // getRobot is looked up again for each send. The LinkedHashMap keeps the text, markdown,
        // link order in the JSON.
        result.put("text", dingTalkManager.getRobot(robot).sendText(content, null));
        // The content is wrapped in ** so the markdown shows it bold.
        result.put("markdown", dingTalkManager.getRobot(robot).sendMarkdown("fw-example", "**" + content + "**", null));
        result.put("link", dingTalkManager.getRobot(robot).sendLink("fw-example", content, "", "http://127.0.0.1:8080/demo/hello", null));
        return result;
    }
}
