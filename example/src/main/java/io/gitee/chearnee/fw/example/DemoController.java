/*
 * Demo endpoints whose plain return values (maps, text, pages, DemoBody) are wrapped into
 * ResultVo, as WebModuleTest checks. page slices a fixed 25-item list. fail exercises the
 * assertion helpers. echo round-trips enums and date-times. async calls DemoService on two
 * executors while a TransmittableThreadLocal value is set for the request.
 */
package io.gitee.chearnee.fw.example;

import com.baomidou.mybatisplus.core.metadata.IPage;

import io.gitee.chearnee.fw.web.page.QueryPage;
import io.gitee.chearnee.fw.web.util.FwAsserts;
import io.gitee.chearnee.fw.web.vo.ResultCode;

import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.LongStream;

import javax.validation.Valid;

import lombok.AllArgsConstructor;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 示例接口, 返回值由 web 模块包装为 ResultVo
 */
@RestController
@RequestMapping("/demo")
@AllArgsConstructor
public class DemoController {

    private final DemoService demoService;

    @GetMapping("/hello")
    public Map<String, String> hello(@RequestParam(defaultValue = "world") String name) {
        return Map.of("hello", name);
    }

    @GetMapping("/text")
    public String text(@RequestParam(defaultValue = "world") String name) {
        return "hello " + name;
    }

    /**
     * 共 25 条数据的分页
     */
    @GetMapping("/page")
    public IPage<String> page(QueryPage queryPage) {
        IPage<String> page = queryPage.toPage();
        // offset() is (current - 1) * size. So current 3 with pageSize 10 skips 20 items and keeps
        // item-21 to item-25, five records.
        List<String> records = LongStream.rangeClosed(1, 25).skip(page.offset()).limit(page.getSize())
                .mapToObj(i -> "item-" + i).collect(Collectors.toList());
        return page.setTotal(25).setRecords(records);
    }

    @GetMapping("/fail")
    public Void fail(@RequestParam(required = false) String reason) {
        // With no reason the request answers the no-permission error, code 500 in WebModuleTest.
        // With a reason it fails as VerificationFailed with the reason as message.
        if (reason == null) {
            FwAsserts.noPermission();
        }
        FwAsserts.fail(ResultCode.VerificationFailed, reason);
        return null;
    }

    @GetMapping("/echo")
    public DemoBody echo(@RequestParam(required = false) DemoStatus status, @RequestParam(required = false) LocalDateTime time) {
        DemoBody body = new DemoBody();
        body.setStatus(status);
        body.setTime(time);
        return body;
    }

    @PostMapping("/echo")
    public DemoBody echo(@Valid @RequestBody DemoBody body) {
        return body;
    }

    @GetMapping("/async")
    public Map<String, String> async(@RequestParam(defaultValue = "demo") String value) {
        // Set before the async calls so the TTL executor can carry it to its worker thread.
        DemoService.CONTEXT.set(value);
        try {
            Map<String, String> result = new LinkedHashMap<>();
            // join blocks until the task ends. The call goes through the injected proxy, so @Async
            // takes effect.
            result.put("taskExecutor", demoService.threadName().join());
            result.put("ttlTaskExecutor", demoService.contextValue().join());
            return result;
        } finally {
            // Cleared even on failure, so the reused request thread carries no value into a later
            // request.
            DemoService.CONTEXT.remove();
        }
    }
}
