/*
 * Boots the example context and checks the web module through MockMvc: ResultVo wrapping, error
 * mapping, enum and date-time binding, the async pools, pages, the cache helper and the BaseDo
 * gateway. ExtraController adds endpoints the demo controllers lack: an already wrapped ResultVo,
 * advice turned off, a service failure and an unexpected exception.
 */
package io.gitee.chearnee.fw.example;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import io.gitee.chearnee.fw.web.annotation.EnableResponseAdvice;
import io.gitee.chearnee.fw.web.entity.BaseDo;
import io.gitee.chearnee.fw.web.page.ResultPage;
import io.gitee.chearnee.fw.web.util.CacheUtil;
import io.gitee.chearnee.fw.web.util.FwAsserts;
import io.gitee.chearnee.fw.web.vo.ResultVo;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Import;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

@SpringBootTest(properties = "netty.config.port=0")
@AutoConfigureMockMvc
@Import(WebModuleTest.ExtraController.class)
class WebModuleTest {

    @RestController
    static class ExtraController {
        @GetMapping("/extra/vo")
        public ResultVo<List<String>> vo() {
            // A ResultVo return is passed through, not wrapped twice, so data[0] is still "kept".
            return ResultVo.success(List.of("kept"));
        }

        /**
         * With advice off, the list is written as a bare JSON array.
         */
        @EnableResponseAdvice(enable = false)
        @GetMapping("/extra/raw")
        public List<String> raw() {
            return List.of("raw");
        }

        @GetMapping("/extra/service")
        public String service() {
            // ServiceApi failures answer HTTP 500 with their message, while other FwAsserts
            // failures keep HTTP 200.
            FwAsserts.ServiceApi.fail("downstream down");
            return null;
        }

        @GetMapping("/extra/boom")
        public String boom() {
            // The client never sees this message, only 服务器内部错误.
            throw new IllegalStateException("secret detail");
        }
    }

    /**
     * Made with new in the test, yet its gateway is expected to be the DemoService bean.
     */
    static class DemoDo extends BaseDo<DemoService> {
        DemoService gateway() {
            return gateway;
        }
    }

    @Autowired
    private MockMvc mockMvc;

    @Autowired
    private DemoService demoService;

    @Test
    void returnsAreWrappedInResultVo() throws Exception {
        mockMvc.perform(get("/demo/hello").param("name", "fw")).andExpect(jsonPath("$.success").value(true))
                .andExpect(jsonPath("$.code").value(0)).andExpect(jsonPath("$.data.hello").value("fw"));
        // A String return is still wrapped and sent as JSON, not plain text.
        mockMvc.perform(get("/demo/text")).andExpect(content().contentTypeCompatibleWith(MediaType.APPLICATION_JSON))
                .andExpect(jsonPath("$.data").value("hello world"));
        // 25 items, pageSize 10, current 3: offset 20, records item-21 to item-25, totalPage
        // ceil(25/10) = 3.
        mockMvc.perform(get("/demo/page").param("current", "3").param("pageSize", "10"))
                .andExpect(jsonPath("$.data.total").value(25)).andExpect(jsonPath("$.data.totalPage").value(3))
                .andExpect(jsonPath("$.data.current").value(3)).andExpect(jsonPath("$.data.records.length()").value(5))
                .andExpect(jsonPath("$.data.records[0]").value("item-21"));
        mockMvc.perform(get("/extra/vo")).andExpect(jsonPath("$.data[0]").value("kept"));
        mockMvc.perform(get("/extra/raw")).andExpect(content().json("[\"raw\"]"));
    }

    @Test
    void errorsBecomeResultVo() throws Exception {
        // Code 500 for no permission and 300 for VerificationFailed, both reported in the body of
        // an HTTP 200.
        mockMvc.perform(get("/demo/fail")).andExpect(status().isOk()).andExpect(jsonPath("$.success").value(false))
                .andExpect(jsonPath("$.code").value(500)).andExpect(jsonPath("$.message").value("没有权限"));
        mockMvc.perform(get("/demo/fail").param("reason", "bad sign")).andExpect(jsonPath("$.code").value(300))
                .andExpect(jsonPath("$.message").value("bad sign"));
        mockMvc.perform(get("/extra/service")).andExpect(status().isInternalServerError())
                .andExpect(jsonPath("$.message").value("downstream down"));
        mockMvc.perform(post("/demo/echo").contentType(MediaType.APPLICATION_JSON).content("{\"time\":\"2026-01-02 03:04:05\"}"))
                .andExpect(jsonPath("$.success").value(false)).andExpect(jsonPath("$.message").value("status 不能为空"));
        mockMvc.perform(get("/extra/boom")).andExpect(jsonPath("$.message").value("服务器内部错误"));
    }

    @Test
    void dateTimesAndEnumsInBodiesAndParameters() throws Exception {
        // Date-times use the yyyy-MM-dd HH:mm:ss pattern both ways; status is read and written as
        // its code.
        mockMvc.perform(post("/demo/echo").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"status\":\"disabled\",\"time\":\"2026-01-02 03:04:05\"}"))
                .andExpect(jsonPath("$.data.status").value("disabled")).andExpect(jsonPath("$.data.time").value("2026-01-02 03:04:05"));
        // The integer value 1 also reads as ENABLED, written back as "enabled".
        mockMvc.perform(post("/demo/echo").contentType(MediaType.APPLICATION_JSON).content("{\"status\":1}"))
                .andExpect(jsonPath("$.data.status").value("enabled"));
        mockMvc.perform(get("/demo/echo").param("status", "enabled").param("time", "2026-12-17 10:00:00"))
                .andExpect(jsonPath("$.data.status").value("enabled")).andExpect(jsonPath("$.data.time").value("2026-12-17 10:00:00"));
        // A query parameter binds by value too: 0 gives disabled.
        mockMvc.perform(get("/demo/echo").param("status", "0")).andExpect(jsonPath("$.data.status").value("disabled"));
        // Empty strings bind to null, and an unknown code also yields null rather than an error.
        mockMvc.perform(get("/demo/echo").param("status", "").param("time", "")).andExpect(jsonPath("$.data.status").isEmpty())
                .andExpect(jsonPath("$.data.time").isEmpty());
        mockMvc.perform(get("/demo/echo").param("status", "unknown")).andExpect(jsonPath("$.data.status").isEmpty());
    }

    @Test
    void asyncWorkRunsOnTheFwPoolsAndSeesTtlValues() throws Exception {
        // The default pool names threads fw-async-Service-N, and the TTL pool adds TTL-. The
        // worker sees trace-1, set on the request thread.
        mockMvc.perform(get("/demo/async").param("value", "trace-1"))
                .andExpect(jsonPath("$.data.taskExecutor").value(org.hamcrest.Matchers.startsWith("fw-async-Service-")))
                .andExpect(jsonPath("$.data.ttlTaskExecutor").value(org.hamcrest.Matchers.matchesPattern("TTL-fw-async-Service-\\d+ trace-1")));
    }

    @Test
    void pagesFromListsAndMappedPages() {
        // current 2, size 2, total 5: totalPage is ceil(5/2) = 3, and restPage maps each record
        // through the function.
        Page<Integer> page = new Page<>(2, 2, 5);
        page.setRecords(List.of(3, 4));
        ResultPage<String> mapped = ResultPage.restPage(page, i -> "#" + i);
        assertThat(mapped.getRecords()).containsExactly("#3", "#4");
        assertThat(mapped.getTotalPage()).isEqualTo(3);
        assertThat(ResultPage.restPage(List.of("a", "b")).getRecords()).containsExactly("a", "b");
    }

    @Test
    void cacheAndGatewayHelpers() throws InterruptedException {
        AtomicInteger calls = new AtomicInteger();
        // new String gives a key object distinct from the interned literal.
        String key = new String("cache-key");
        assertThat(CacheUtil.getCache(key, calls::incrementAndGet)).isEqualTo(1);
        // The supplier form finds the same entry, so the value stays 1 and incrementAndGet is not
        // called again.
        assertThat(CacheUtil.getCache(() -> key, calls::incrementAndGet)).isEqualTo(1);
        assertThat(new DemoDo().gateway()).isSameAs(demoService);

        // parallel callers: every key is cached once and found again
        List<String> keys = IntStream.range(0, 40_000).mapToObj(i -> "parallel-" + i).collect(Collectors.toList());
        AtomicInteger parallelCalls = new AtomicInteger();
        // Four threads each walk all 40,000 keys, so most keys are asked for by several threads at
        // once.
        List<Thread> threads = IntStream.range(0, 4).mapToObj(t -> new Thread(() -> keys.forEach(k -> CacheUtil.getCache(k, parallelCalls::incrementAndGet))))
                .collect(Collectors.toList());
        for (Thread thread : threads) {
            // Daemon threads and a 30-second join cap keep a hang from stalling the run; the
            // isAlive check fails instead.
            thread.setDaemon(true);
            thread.start();
        }
        for (Thread thread : threads) {
            thread.join(30_000);
        }
        assertThat(threads).noneMatch(Thread::isAlive);
        // The fill count is not asserted; the second pass must find every key without calling the
        // supplier.
        int afterFill = parallelCalls.get();
        keys.forEach(k -> CacheUtil.getCache(k, parallelCalls::incrementAndGet));
        assertThat(parallelCalls.get()).isEqualTo(afterFill);
    }
}
